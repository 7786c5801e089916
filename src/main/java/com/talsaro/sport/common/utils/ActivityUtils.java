/*
 * Derives an activity's sign-up and progress state from its begin, end and current times, and
 * turns these states, member status codes, timestamps, remaining durations and distances into
 * display strings from app resources. The int state methods are the base: getSignUpStateText maps
 * getSignUpState's code to a string, while getActivityStatusText repeats getActivityState's time
 * tests inline. Most text lookups go through the global ShadowApp context, so that context must be
 * available. Only the two text methods that take a Context use the caller's.
 */
package com.talsaro.sport.common.utils;

import android.content.Context;

import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.domain.ActivityObject;
import com.talsaro.sport.common.domain.UserObject;
import com.talsaro.sport.register.domain.TimeObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ActivityUtils {
    /**
     * Codes returned by getSignUpState and getActivityState; only getSignUpState returns
     * STATUS_FULL.
     */
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_ONGOING = 0;
    public static final int STATUS_NOT_STARTED = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_RESERVED_3 = 3;
    public static final int STATUS_RESERVED_4 = 4;
    public static final int STATUS_FULL = 5;

    /**
     * Member status codes read from ActivityObject.getStatus(); getMemberStatusText has text only
     * for 1, 2 and 4.
     */
    public static final int MEMBER_STATUS_APPLY = 1;
    public static final int MEMBER_STATUS_INVITE = 2;
    public static final int MEMBER_STATUS_RESERVED_3 = 3;
    public static final int MEMBER_STATUS_REJECT = 4;
    public static final int MEMBER_STATUS_RESERVED_5 = 5;

    //activities utils
    private static long SECONDS_PER_MINUTE = 60;
    /**
     * Durations in seconds, used by getRemainingTime to pick a day, hour or minute unit.
     */
    private static long SECONDS_PER_HOUR = SECONDS_PER_MINUTE * 60;
    private static long SECONDS_PER_DAY = SECONDS_PER_HOUR * 24;

    /**
     * The full check comes first but applies only before the begin time, so a full activity
     * already under way reports ongoing or finished instead. Example: 20 members against a limit
     * of 20 with begin after now gives STATUS_FULL; the same after begin gives STATUS_ONGOING. The
     * current time comes from the object, not the device clock.
     */
    public static int getSignUpState(ActivityObject activityObject) {

        int status = STATUS_ERROR;
        if (activityObject == null)
            return status;

        long currentTime = activityObject.getNowTime();
        if (activityObject.getMemberCnt() >= activityObject.getMaxUserNum()
                && activityObject.getBeginTime() > activityObject.getNowTime()) {
            status = STATUS_FULL;
        } else if (activityObject.getEndTime() < currentTime) {
            status = STATUS_FINISHED;
        } else if (currentTime > activityObject.getBeginTime() && currentTime <= activityObject.getEndTime()) {
            status = STATUS_ONGOING;
        } else if (currentTime <= activityObject.getBeginTime()) {
            status = STATUS_NOT_STARTED;
        }

        return status;
    }

    /**
     * Uses the same time tests as getSignUpState without the capacity check. The three ranges
     * cover every time value, so STATUS_ERROR is returned only for a null object.
     */
    public static int getActivityState(ActivityObject activityObject) {
        int status = STATUS_ERROR;
        if (activityObject == null)
            return status;

        long currentTime = activityObject.getNowTime();
        if (activityObject.getEndTime() < currentTime) {
            status = STATUS_FINISHED;
        } else if (currentTime > activityObject.getBeginTime() && currentTime <= activityObject.getEndTime()) {
            status = STATUS_ONGOING;
        } else if (currentTime <= activityObject.getBeginTime()) {
            status = STATUS_NOT_STARTED;
        }

        return status;
    }

    /**
     * Before the start it returns the formatted begin time rather than a fixed label.
     */
    public static String getActivityStatusText(ActivityObject activityObject) {
        String status;
        if (activityObject == null) {
            return ShadowApp.context().getString(R.string.activity_status_utils_error);
        }

        long currentTime = activityObject.getNowTime();
        if (activityObject.getEndTime() < currentTime) {
            status = ShadowApp.context().getString(R.string.activity_status_utils_finish);
        } else if (currentTime > activityObject.getBeginTime() && currentTime <= activityObject.getEndTime()) {
            status = ShadowApp.context().getString(R.string.activity_status_utils_process);
        } else if (currentTime <= activityObject.getBeginTime()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The begin time is in seconds, so it is multiplied by 1000 for Date; the long literal
            // keeps the product long.
            status = format.format(new Date(activityObject.getBeginTime() * 1000L));
        } else {
            status = ShadowApp.context().getString(R.string.activity_status_utils_error);
        }

        return status;
    }

    /**
     * Returns an empty string for STATUS_ERROR, which getSignUpState gives for a null object.
     */
    public static String getSignUpStateText(Context context, ActivityObject activityObject) {
        String status = "";
        switch (getSignUpState(activityObject)) {
            case STATUS_FULL:
                status = context.getString(R.string.activity_activity_person_full);
                break;
            case STATUS_FINISHED:
                status = context.getString(R.string.activity_activity_person_out_sign_up);
                break;
            case STATUS_ONGOING:
                status = context.getString(R.string.activity_activity_person_begining);
                break;
            case STATUS_NOT_STARTED:
                status = context.getString(R.string.activity_activity_person_signing);
                break;
            default:
                status = "";
                break;
        }

        return status;
    }

    /**
     * Codes 3, 5 and any other value fall through to the empty string.
     */
    public static String getMemberStatusText(Context context, ActivityObject activityObject) {
        String status = "";
        switch (activityObject.getStatus()) {
            case MEMBER_STATUS_APPLY:
                status = context.getString(R.string.activity_activity_status_apply);
                break;
            case MEMBER_STATUS_INVITE:
                status = context.getString(R.string.activity_activity_status_invate);
                break;
            case MEMBER_STATUS_REJECT:
                status = context.getString(R.string.activity_activity_status_reject);
                break;
            default:
                break;

        }
        return status;
    }

    /**
     * Expects milliseconds. It compares year and day-of-year with the device clock: the same day
     * gives '今天 HH:mm' (today), the next day gives '明天 HH:mm' (tomorrow), and anything else gives
     * the full date and time. Because 31 Dec and 1 Jan differ in year, the next day across New
     * Year gets the full form.
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat format;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(time);
        int oldYear = calendar.get(Calendar.YEAR);
        int oldDay = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar newCalendar = Calendar.getInstance();
        newCalendar.clear();
        newCalendar.setTimeInMillis(System.currentTimeMillis());
        int newYear = newCalendar.get(Calendar.YEAR);
        int newDay = newCalendar.get(Calendar.DAY_OF_YEAR);

        if ((oldYear - newYear) == 0 && (oldDay - newDay) == 0) {
            format = new SimpleDateFormat("今天 HH:mm");
        } else if ((oldYear - newYear) == 0 && (oldDay - newDay) == 1) {
            format = new SimpleDateFormat("明天 HH:mm");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        return format.format(new Date(time));

    }

    /**
     * Follows the same rule as formatDateTime, but dates other than today or tomorrow drop the
     * time of day.
     */
    public static String formatDate(long time) {

        SimpleDateFormat format;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(time);
        int oldYear = calendar.get(Calendar.YEAR);
        int oldDay = calendar.get(Calendar.DAY_OF_YEAR);

        Calendar newCalendar = Calendar.getInstance();
        newCalendar.clear();
        newCalendar.setTimeInMillis(System.currentTimeMillis());
        int newYear = newCalendar.get(Calendar.YEAR);
        int newDay = newCalendar.get(Calendar.DAY_OF_YEAR);

        if ((oldYear - newYear) == 0 && (oldDay - newDay) == 0) {
            format = new SimpleDateFormat("今天 HH:mm");
        } else if ((oldYear - newYear) == 0 && (oldDay - newDay) == 1) {
            format = new SimpleDateFormat("明天 HH:mm");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd");
        }

        return format.format(new Date(time));

    }

    /**
     * Measures distance from now in either direction, since the difference is made absolute. It
     * takes milliseconds, reduces them to whole seconds and reports the largest whole unit: 90,000
     * s gives 1 day, 5,400 s gives 1 hour and 150 s gives 2 minutes.
     */
    public static TimeObject getRemainingTime(long time) {
        TimeObject time_obj = new TimeObject();

        long currentTime = System.currentTimeMillis();

        time = Math.abs(time - currentTime);
        time = time / 1000;  //second

        // Reached only when the target is within one second of now; any gap under 60 seconds also
        // ends up as 0 minutes through the last branch.
        if (time <= 0) {
            time_obj.setValue(0);
            time_obj.setUnit(ShadowApp.context().getString(R.string.activity_status_utils_minutes));
        } else if ((time / SECONDS_PER_DAY) != 0) {
            int value = (int) (time / SECONDS_PER_DAY);
            time_obj.setValue(value);
            time_obj.setUnit(ShadowApp.context().getString(R.string.activity_status_utils_day));
        } else if ((time / SECONDS_PER_HOUR) != 0) {
            int value = (int) (time / SECONDS_PER_HOUR);
            time_obj.setValue(value);
            time_obj.setUnit(ShadowApp.context().getString(R.string.activity_status_utils_hours));
        } else {
            int value = (int) (time / SECONDS_PER_MINUTE);
            time_obj.setValue(value);
            time_obj.setUnit(ShadowApp.context().getString(R.string.activity_status_utils_minutes));
        }
        return time_obj;
    }

    /**
     * Takes kilometres and rounds them to one decimal with US symbols, so the dot separator parses
     * back. Below 1 km it shows metres with a floor of 100: 0.46 rounds to 0.5 and gives 500, and
     * 0.04 rounds to 0.0 and gives 100. Over 200 a fixed label is shown; otherwise 3.14 shows as
     * 3.1 plus the kilometre unit.
     */
    public static String formatDistance(float distance) {
        final int MAX_DISTANCE = 200;
        DecimalFormat df = new DecimalFormat("#0.0", new DecimalFormatSymbols(Locale.US));
        distance = Float.parseFloat(df.format(distance));

        String formatStr = "";
        if (distance < 1.0f) {
            int value = (int) (distance * 1000 < 100 ? 100 : distance * 1000);
            formatStr = value + ShadowApp.context().getString(R.string.activity_status_utils_meter);
        } else if (distance > MAX_DISTANCE) {
            formatStr = ShadowApp.context().getString(R.string.activity_status_utils_200km);
        } else {
            formatStr = distance + ShadowApp.context().getString(R.string.activity_status_utils_kilometer);
        }
        return formatStr;
    }

    /**
     * Builds a new user with id 10000 and the nickname from resources.
     */
    public static UserObject createDefaultUser(UserObject userObject) {
        UserObject newUser = new UserObject();

        newUser.setUserId(10000);
        newUser.setNick(ShadowApp.context().getString(R.string.activity_status_utils_nickname));
        return newUser;
    }
}
