/*
 * Static helpers for a sports-tracking app. They colour a distance by kilometre band and activity
 * kind, and format paces, durations, speeds and dates as text. They build per-kilometre split
 * lists and total lengths from GPS track points, render every row of a ListView into one bitmap,
 * parse URL query strings, and add a user id and version parameter to URLs. The methods do not
 * call each other except getColor; both track methods get segment lengths from
 * IMapTools.calculateDistance. Several methods read strings and format patterns through
 * ShadowApp.context().
 */
package com.talsaro.sport.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.TypeManage;
import com.talsaro.sport.controller.account.AppInstance;
import com.talsaro.sport.controller.net.NetWork;
import com.talsaro.sport.run.outer.db.CGPSPoint;
import com.talsaro.sport.run.outer.domain.AppInfo;
import com.talsaro.sport.run.outer.domain.PaceItem;
import com.talsaro.sport.run.outer.listenner.KindId;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.location.IMapTools;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RunUtils
{

    public static String TAG = RunUtils.class.getName();
    private static double distance = 800.0;
    /**
     * Pattern "#0.0" keeps one decimal and at least one integer digit, so a speed of 12 prints as
     * "12.0"; getPaceList uses it for its speed text.
     */
    static DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Distance is floored to whole kilometres by integer division. Bicycle uses its own bands (4
     * km, then every 5 km from 10 to 45), while run and any other kind use the one-argument
     * getColor. Example: bicycle at 12500 → km 12 → the ">= 10" colour.
     */
    public static int getColor(int distance, int run_kind_id)
    {
        int color;
        if (run_kind_id == KindId.run.ordinal())
        {
            color = getColor(distance);
        } else if (run_kind_id == KindId.bicycle.ordinal())
        {
            int km = distance / 1000;
            if (km >= 45)
            {
                color = Color.parseColor("#DA3F00");
            } else if (km >= 40)
            {
                color = Color.parseColor("#DA0045");
            } else if (km >= 35)
            {
                color = Color.parseColor("#DA0089");
            } else if (km >= 30)
            {
                color = Color.parseColor("#C019B3");
            } else if (km >= 25)
            {
                color = Color.parseColor("#7919C0");
            } else if (km >= 20)
            {
                color = Color.parseColor("#1934C0");
            } else if (km >= 15)
            {
                color = Color.parseColor("#199BC0");
            } else if (km >= 10)
            {
                color = Color.parseColor("#00CC9E");
            } else if (km >= 4)
            {
                color = Color.parseColor("#1CC019");
            } else
            {
                color = Color.parseColor("#33000000");

            }
        } else
        {
            color = getColor(distance);
        }
        return color;
    }

    /**
     * Running bands start at 2 km, then 5 km, and rise in 5 km steps to 40 km; anything below 2 km
     * takes the last colour. Example: 4999 → km 4 → the ">= 2" branch, because integer division
     * truncates.
     */
    public static int getColor(int distance)
    {
        int km = distance / 1000;
        int color;
        if (km >= 40)
        {
            color = Color.parseColor("#DA3F00");
        } else if (km >= 35)
        {
            color = Color.parseColor("#DA0045");
        } else if (km >= 30)
        {
            color = Color.parseColor("#DA0089");
        } else if (km >= 25)
        {
            color = Color.parseColor("#C019B3");
        } else if (km >= 20)
        {
            color = Color.parseColor("#7919C0");
        } else if (km >= 15)
        {
            color = Color.parseColor("#1934C0");
        } else if (km >= 10)
        {
            color = Color.parseColor("#199BC0");
        } else if (km >= 5)
        {
            color = Color.parseColor("#00CC9E");
        } else if (km >= 2)
        {
            color = Color.parseColor("#1CC019");
        } else
        {
            color = Color.parseColor("#33000000");

        }
        return color;
    }

    /**
     * Time per 1000 distance units is time / distance * 1000, split into minutes and seconds by
     * dividing by 60. Example: distance 5000, time 1500 → 300 → "5'00''". A zero time or distance
     * returns "0'00''".
     */
    public static String calPace(int distance, long time)
    {
        if (0 == time || 0 == distance)
        {
            return "0'00''";
        } else
        {
            float pace = (float) time / (float) distance * 1000f;
            // The pace is capped at 3600, so the text never exceeds "60'00''" however slow the
            // pace is.
            if (pace > 3600)
            {
                pace = 3600;
            }
            int m = (int) (pace / 60);
            int s = (int) (pace % 60);
            return String.format("%1$d'%2$02d''", m, s);
        }
    }

    /**
     * The argument is a speed in distance units per time unit, and 1000 / speed turns it into time
     * per 1000 units. Example: 4 → 250 → "4'10''". Zero returns "0", not "0'00''", and there is no
     * upper cap as in calPace.
     */
    public static String tranPaceBySpeed(float pace)
    {
        if (0 == pace)
        {
            return "0";
        } else
        {
            pace = 1000 / pace;
            int m = (int) (pace / 60);
            int s = (int) (pace % 60);
            return String.format("%1$d'%2$02d''", m, s);
        }
    }

    /**
     * Under an hour, the result is zero-padded "mm:ss"; otherwise it is "h:mm:ss" with the hours
     * unpadded. Example: 3725 → 1 h, 125 s left → "1:02:05". Negative input takes the first
     * branch.
     */
    public static String tranTimeBySeconde(int time)
    {
        if (time < 3600)
        {
            return String.format("%1$02d:%2$02d", time / 60, time % 60);
        } else
        {
            return String.format("%1$d:%2$02d:%3$02d", time / 3600, (time % 3600) / 60, (time % 3600) % 60);
        }
    }

    /**
     * Collects ActivityManager's system memory snapshot, the JVM heap size from
     * Runtime.totalMemory() as a string, and the current Unix time in seconds into an AppInfo,
     * then serialises it with Gson.
     */
    public static String getMemoryInfo(Context context)
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();


        activityManager.getMemoryInfo(memoryInfo);


        long x = Runtime.getRuntime().totalMemory();


        AppInfo info = new AppInfo();
        info.setSystemMemory(memoryInfo);
        info.setAppMemory("" + Runtime.getRuntime().totalMemory());
        info.setTime(System.currentTimeMillis() / 1000);
        return new Gson().toJson(info);
    }

    /**
     * Each row is created fresh from the adapter (null convertView), so off-screen rows are
     * included. Each row is measured and laid out, then captured from its drawing cache. The rows
     * are then stacked top to bottom into one ARGB_8888 bitmap whose height is the sum of the
     * measured row heights.
     */
    public static Bitmap getWholeListViewItemsToBitmap(ListView mMultiChoiceItems)
    {
        ListAdapter adapter = mMultiChoiceItems.getAdapter();
        int itemscount = adapter.getCount();
        int allItemsHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemscount; i++)
        {
            View childView = adapter.getView(i, null, mMultiChoiceItems);
            // EXACTLY at the list's width makes rows wrap as they would on screen; UNSPECIFIED
            // height lets each row take its natural height.
            childView.measure(View.MeasureSpec.makeMeasureSpec(mMultiChoiceItems.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());
            try
            {
                childView.setDrawingCacheEnabled(true);
                childView.buildDrawingCache();
                bmps.add(childView.getDrawingCache());
            } catch (Throwable e)
            {

            }
            allItemsHeight += childView.getMeasuredHeight();
        }

        Bitmap bigbitmap = null;
        try
        {
            bigbitmap = Bitmap.createBitmap(mMultiChoiceItems.getMeasuredWidth(), allItemsHeight, Bitmap.Config.ARGB_8888);
            Canvas bigcanvas = new Canvas(bigbitmap);
            Paint paint = new Paint();
            int iHeight = 0;
            for (int i = 0; i < bmps.size(); i++)
            {
                Bitmap bmp = bmps.get(i);
                // Null or recycled captures are skipped. Each drawn capture is recycled right
                // away, so the row bitmaps cannot be used after this method.
                if (bmp != null && !bmp.isRecycled())
                {
                    bigcanvas.drawBitmap(bmp, 0, iHeight, paint);
                    iHeight += bmp.getHeight();
                    bmp.recycle();
                }
            }
        } catch (Throwable e)
        {
            // If creating or drawing the bitmap fails, the error is printed, and the result is
            // null or a partly drawn bitmap.
            e.printStackTrace();
        }
        return bigbitmap;
    }

    /**
     * Walks consecutive points, adding segment lengths from the map tools for run_kind_type. Each
     * time the running total passes the next multiple of 1000 (userSetPace), it emits one split. A
     * split holds whole km, elapsed time, the split time as pace, km/h speed and elapsed
     * "h:mm:ss". The list must have at least one point; with exactly one, the loop does not run
     * and the result is empty.
     */
    public static List<PaceItem> getPaceList(List<CGPSPoint> list, int user_set_distance, int user_set_pace, int run_kind_type)
    {
        List<PaceItem> pace_item_list = new ArrayList<PaceItem>();//用于存放公里跑配速的集合

        float current_distance = 0.0f;//记录当前运动的距离
        long start_time = list.get(0).m_time;
        long current_time = 0;
        long one_km_time_start = start_time;//每跑1km的开始时间，依次递增
        int userSetPace = 1000;//下一个整公里的距离阈值
        int size = list.size();
        PaceItem paceItem;
        IMapTools dataTools = ModuleHub.moduleLocation().mapTools(run_kind_type);
        for (int i = 1; i < size; i++)
        {
            CGPSPoint point = list.get(i);
            double distance = dataTools.calculateDistance(list.get(i - 1), list.get(i));
            current_distance = (float) (current_distance + distance);
            // The test is strict, so exactly 1000.0 does not yet count. The threshold rises by
            // only 1000 per split, so a single segment spanning two boundaries yields one split
            // now and another at the next point.
            if (current_distance > userSetPace)
            {

                paceItem = new PaceItem();
                // Truncates to whole kilometres: 2013.7 → 2.
                paceItem.setDistance((int) (current_distance) / 1000);
                // At a resume point, no split is emitted and the threshold does not advance, so
                // the split is recorded at the next non-resume point past the boundary.
                if (!point.isResumePoint)//如果不是断点
                {
                    current_time = point.m_time - start_time;
                    paceItem.setTime((int) current_time);
                    int calculate_pace_time = (int) (point.m_time - one_km_time_start);
                    paceItem.setPace(String.format("%1$d'%2$02d''", calculate_pace_time / 60, calculate_pace_time % 60));
                    // Speed in km/h is 1000 / split seconds * 3.6. Example: a 300 s split → 12.0.
                    paceItem.setSpeek(decimalFormat.format((1000f / calculate_pace_time) * 3.6));
                    paceItem.setTimeKm(String.format("%1$01d:%2$02d:%3$02d", paceItem.getTime() / 3600, (paceItem.getTime() % 3600) / 60, paceItem.getTime() % 60));
                    pace_item_list.add(paceItem);
                    // The next split is timed from this point.
                    one_km_time_start = point.m_time;
                    userSetPace += 1000;
                }
            } else if (i == size - 1)
            {
                //最后一个点，判断是否超过1km
                paceItem = new PaceItem();
                // The last point, when it crosses no boundary, yields a partial split with
                // fractional kilometres, e.g. 2500 → 2.5.
                paceItem.setDistance(current_distance / 1000);
                current_time = point.m_time - start_time;
                paceItem.setTime((int) current_time);
                int calculate_cpace_time = (int) (point.m_time - one_km_time_start);
                // The distance past the last boundary is current_distance - (userSetPace - 1000);
                // the split time is scaled to a per-1000 pace. Example: threshold 3000 at 2500 m →
                // 500 m; 150 s / 500 * 1000 = 300 → "5'00''".
                float last_pace_time = calculate_cpace_time * 1.0f / (1000f + current_distance - userSetPace) * 1000;
                paceItem.setTimeKm(String.format("%1$01d:%2$02d:%3$02d", paceItem.getTime() / 3600, (paceItem.getTime() % 3600) / 60, paceItem.getTime() % 60));
                paceItem.setPace(String.format("%1$d'%2$02d''", (int) last_pace_time / 60, (int) last_pace_time % 60));
                paceItem.setSpeek(decimalFormat.format((1000f / (int) last_pace_time) * 3.6));
                pace_item_list.add(paceItem);
                one_km_time_start = point.m_time;
            }
        }
        return pace_item_list;
    }

    /**
     * Only the text between the first and any second '?' is parsed. Pairs split on '&' and then
     * '='; keys and values are URL-decoded as UTF-8, and a key with no '=' maps to "". A repeated
     * key keeps its last value, text after a second '=' in a pair is dropped, and a null URL gives
     * an empty map.
     */
    public static Map<String, String> getQueryParams(String url)
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            if (url != null)
            {
                String array[] = url.split("\\?");
                if (array.length > 1)
                {

                    String[] parr = array[1].split("&");
                    for (String s : parr)
                    {
                        String[] sarr = s.split("=");
                        params.put(URLDecoder.decode(sarr[0], "UTF-8"), sarr.length > 1 ? URLDecoder.decode(sarr[1], "UTF-8") : "");
                    }
                }
            }
            return params;
        } catch (UnsupportedEncodingException e)
        {
            // Java requires every platform to support UTF-8, so this branch is not reached.
            throw new AssertionError(e);
        }
    }


    /**
     * Hours are shown only when time is at least 3600, and then unpadded. Examples: 59 → "00:59",
     * 3661 → "1:01:01".
     */
    public static String getTimeFormat(int time)
    {
        if (time / 3600 > 0)
        {
            return String.format("%1$01d:%2$02d:%3$02d", time / 3600, (time % 3600) / 60, time % 60);
        } else
        {
            return String.format("%1$02d:%2$02d", (time % 3600) / 60, time % 60);
        }
    }


    /**
     * Picks the largest unit under a day, with unit words from string resources. Minutes are
     * truncated: 119 → 1 minute, and 3720 → 1 hour 2 minutes. A day or more returns "".
     */
    public static String getWalkTime(int time)
    {
        if (time < 60)
        {
            return (time) + ShadowApp.context().getString(AppResources.StringRes.run_utils_second);
        } else if (time < 60 * 60)
        {
            return (time / 60) + ShadowApp.context().getString(AppResources.StringRes.run_utils_minute);
        } else if (time < 24 * 60 * 60)
        {
            int hour = time / 60 / 60;
            int m = time / 60 % 60;
            return hour + ShadowApp.context().getString(AppResources.StringRes.run_utils_hour) + m + ShadowApp.context().getString(AppResources.StringRes.run_utils_minute);
        }
        return "";
    }

    /**
     * Distance per time * 3600 / 1000 gives km/h, treating the inputs as metres and seconds.
     * Example: 5000 m in 1500 s → "12.0".
     */
    public static String getAvgSpeed(int distance, int time)
    {
        DecimalFormat nf5 = new DecimalFormat("#0.0");
        return nf5.format((distance * 1f / time * 3600 / 1000));
    }

    /**
     * Returns a formatter rather than text; its pattern, all in Locale.CHINA, comes from a string
     * resource chosen by the hour of day in the default time zone. The seven ranges cover hours 0
     * to 23, so the initial "a HH:mm" pattern is always replaced.
     */
    public static SimpleDateFormat getDetailFormatTime(long dat)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dat);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a HH:mm", Locale.CHINA);
        if (0 <= hour && hour < 6)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_before_dawn), Locale.CHINA);//凌晨

        }
        if (6 <= hour && hour < 8)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_morning), Locale.CHINA);//早晨
        }
        if (8 <= hour && hour < 12)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_forenoon), Locale.CHINA);//上午
        }
        if (12 <= hour && hour < 14)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_noon), Locale.CHINA);//中午
        }
        if (14 <= hour && hour < 18)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_afternoon), Locale.CHINA);//下午
        }
        if (18 <= hour && hour < 20)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_nightfall), Locale.CHINA);//黄昏
        }
        if (20 <= hour && hour < 24)
        {
            simpleDateFormat = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_evening), Locale.CHINA);//夜晚
        }
        return simpleDateFormat;
    }

    /**
     * Compares year and day-of-year of the timestamp with the current time. If both match, the
     * "today" pattern resource is used; otherwise the general pattern resource is used. Both
     * formatters use the default locale and time zone.
     */
    public static String getSimpleFormatTime(long dat)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(dat);
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        Calendar now_calendar = Calendar.getInstance();
        now_calendar.clear();
        now_calendar.setTimeInMillis(System.currentTimeMillis());
        int now_year = now_calendar.get(Calendar.YEAR);
        int now_day = now_calendar.get(Calendar.DAY_OF_YEAR);

        int l_year = year - now_year;
        int l_day = day - now_day;

        SimpleDateFormat dateFormat_year = null;


        if (l_year != 0 || l_day != 0)
        {
            dateFormat_year = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_format));
        } else
        {
            dateFormat_year = new SimpleDateFormat(ShadowApp.context().getString(AppResources.StringRes.run_utils_today));
        }


        return dateFormat_year.format(new Date(dat));
    }


    /**
     * Both setters take their typeface from the TypeManage instance for the context.
     */
    public static void setRoboThin(Context context, TextView view)
    {
        Typeface thinTypeface = TypeManage.getInstance(context).getThinType();
        view.setTypeface(thinTypeface);
    }

    public static void setRoboLight(Context context, TextView view)
    {
        Typeface thinTypeface = TypeManage.getInstance(context).getLightType();
        view.setTypeface(thinTypeface);
    }

    /**
     * Sums the lengths of consecutive segments; an empty or one-point list gives 0.
     */
    public static double getDistance(List<CGPSPoint> list, IMapTools dataTools)
    {
        double distance = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if (i != 0)
            {
                distance += dataTools.calculateDistance(list.get(i - 1), list.get(i));
            }
        }
        return distance;
    }


    /**
     * Only URLs containing either marker substring are changed; all others are returned as they
     * are, and a null URL throws from indexOf. If a user_id with two or more digits is already
     * present, only the version is added, and only when "&v=" is absent. Otherwise, the uid and
     * version are added as described below.
     */
    public static String addUrlUserId(String url)
    {
        if (url.indexOf("examplesport") >= 0 || url.indexOf("examplerun") >= 0)
        {
            Pattern pattern = Pattern.compile("user_id=[0-9][0-9]+");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find())
            {
                if (url.indexOf("&v=") == -1)
                {
                    url = url + "&v=" + NetWork.version;
                }
            } else
            {
                // Removes each literal "user_id=" but leaves any text that followed it in place.
                url = url.replace("user_id=", "");
                // Matches a slash, word characters, one optional character of any kind, word
                // characters, then '?' and a first key=value pair. When it matches, the uid is
                // appended with '&'.
                Pattern pattern1 = Pattern.compile("/\\w+.?\\w+\\?\\w+=\\w+");
                Matcher matcher1 = pattern1.matcher(url);
                if (matcher1.find())
                {
                    url += "&user_id=" + AppInstance.uid();
                    if (url.indexOf("&v=") == -1)
                    {
                        url = url + "&v=" + NetWork.version;
                    }
                } else
                {
                    // With no such match, the uid starts the query with '?' unless one is already
                    // present.
                    if (url.indexOf("?") != -1)
                    {
                        url += "&user_id=" + AppInstance.uid();
                    } else
                    {
                        url += "?user_id=" + AppInstance.uid();
                    }
                    if (url.indexOf("&v=") == -1)
                    {
                        // Only this branch also adds f=android alongside the version.
                        url = url + "&v=" + NetWork.version + "&f=android";
                    }
                }
            }
        }
        return url;
    }


}
