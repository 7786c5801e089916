/*
 * Static helpers for the app: reading manifest meta-data, naming week days, formatting two-digit
 * numbers, MD5 hex strings, dp and screen sizes, phone-number checks, a reversible character
 * shift, medal icon lookup by key, and copying database files to external storage. Several helpers
 * run a process (ping, getprop, a root check through ShellUtils) and read its output as text.
 * Device checks match the model name against a configurable list, query a vendor battery provider,
 * and open that vendor's protection screen. The only shared state is the cached model-check
 * result; every other method stands alone and needs no call order.
 */
package com.talsaro.sport.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.talsaro.rejoice.huawei.R;
import com.talsaro.sport.common.Tools;
import com.talsaro.sport.common.utils.ShellUtils.CommandResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * String keys for intent actions, extras and response fields; none of the methods in this
     * class read them.
     */
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo" +
            ".action.MESSAGE";

    public static final String ACTION_RESPONSE = "bccsclient.action" +
            ".RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action" +
            ".SHOW_MESSAGE";
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo" +
            ".action.LOGIN";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_MESSAGE = "message";
    public static final String RESPONSE_CONTENT = "content";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String RESPONSE_METHOD = "method";
    public static final String TAG = "PushDemoActivity";
    /**
     * Returns null when the context or name is null, the package lookup fails, or the application
     * has no meta-data bundle.
     */
    public static String getMetaValue(Context c, String name) {
        String ret = null;
        if (c != null && name != null) {
            try {
                PackageManager packageManager = c.getPackageManager();
                ApplicationInfo applicationInfo = packageManager
                        .getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
                if (bundle != null) {
                    // Bundle.getString returns null when the key is absent or its value is not a
                    // String, so numeric meta-data yields null here.
                    ret = bundle.getString(name);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return ret;
    }

    /**
     * timeStamp is in seconds; the default time zone decides the day, and the string array must
     * hold seven names starting with Sunday.
     */
    public static String getWeekDay(Context context , long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Seconds are scaled to milliseconds, e.g. 86400 becomes 86400000.
        calendar.setTimeInMillis(timeStamp * 1000);
        final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String [] daysOfWeek = context.getResources().getStringArray(R.array.activity_week_day);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives an index from
        // 0 to 6.
        return daysOfWeek[dayOfWeek-1];
    }

    /**
     * Copies every file in the app database directory into a "talsaro" folder on external storage,
     * keeping each file name and overwriting earlier copies. Any failure is printed and ends the
     * whole copy.
     */
    public static void copyDbToSd(){
        File sd = null;
        File data = null;
        try {
            sd = new File(Environment.getExternalStorageDirectory(), "/talsaro");
            data = Environment.getDataDirectory();

            // The path is fixed to this package name rather than read from the context.
            File dbDir = new File(data, "/data/com.talsaro.sport/databases");
            if (dbDir.isDirectory()) {
                File[] dbFiles = dbDir.listFiles();

                for (File dbFile : dbFiles) {
                    if (!sd.exists()) {
                        sd.mkdirs();
                    }
                    // When the folder cannot be written, each file is skipped without any error.
                    if (sd.canWrite()) {
                        String fileName = dbFile.getName();
                        fileName = "" + fileName;
                        File bakFile = new File(sd, fileName);
                        if (dbFile.exists()) {
                            FileChannel src = new FileInputStream(dbFile)
                                    .getChannel();
                            FileChannel dst = new FileOutputStream(bakFile)
                                    .getChannel();
                            // A single transferFrom call copies from offset 0 up to the source
                            // size, replacing the earlier backup contents.
                            dst.transferFrom(src, 0, src.size());
                            src.close();
                            dst.close();
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Uses the default locale and keeps exactly two integer digits, padding or cutting: 5 gives
     * "05" and 123 gives "23".
     */
    public static String getTwoNumber(int num) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumIntegerDigits(2);
        numberFormat.setMinimumIntegerDigits(2);
        return numberFormat.format(num);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or "" when hashing fails,
     * including for a null input.
     */
    public static String getMD5Str(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes("UTF-8"));
            digest = md.digest();

        } catch (Throwable ne) {
            ne.printStackTrace();
            return "";
        }
            int byteArrayLength = digest.length;
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < byteArrayLength; i++) {
                // Bytes below 0x10 give one hex digit, so a leading zero keeps every byte at two
                // characters, e.g. 0x0a becomes "0a".
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    md5StrBuff.append("0").append(
                            Integer.toHexString(0xFF & digest[i]));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

            return md5StrBuff.toString();
    }

    /**
     * Cached model-check result: -1 means not yet computed, 1 means matched, 0 means not matched.
     */
    static int mHuaweiType = -1;

    public static boolean isHuawei(){

        if (-1 == mHuaweiType) {
            // Spaces are removed from the model name before the case-insensitive substring test.
            String modelName = Build.MODEL.replaceAll(" ", "");// 手机型号
            String strs = Tools.getInstance().getUmengStrParams("huawei_phone", "huawei,h60,h30,PLK-TL01H,Che ,KIW-CL");
            // The comma-separated list comes from Tools with the given default, and both sides are
            // uppercased before comparing.
            String[] parts = strs.toUpperCase().split(",");

            for(String part:parts) {
                // Empty entries are skipped because indexOf("") returns 0 and would match every
                // model.
                if(TextUtils.isEmpty(part))
                    continue;
                if (modelName.toUpperCase().indexOf(part) != -1) {
                    mHuaweiType = 1;
                    break;
                }
            }

            //可以根据Build.PRODUCT重新设置一下
            if (Build.PRODUCT != null) {
                String prod = Build.PRODUCT;
                if (prod.startsWith("PLK")) {
                    mHuaweiType = 1;
                }
            }

            // Any result other than 1 is stored as 0, so later calls skip the whole check and
            // return the cached value.
            if (1 != mHuaweiType) {
                mHuaweiType = 0;
            }
        }

        return (1==mHuaweiType);
    }

    /**
     * Whether this app is on the protected-apps list of Huawei's battery manager (the provider
     * HuaweiBatteryUtils writes to). False when the provider is missing or the query fails.
     */
    public static boolean isHuaweiProtectedApp(Context context) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(Uri.parse("content://com.huawei.android.batteryspriteprovider"),
                    "protectedapps");
            cursor = context.getContentResolver().query(uri, null, "package_name=?",
                    new String[]{context.getPackageName()}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Throwable t) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Opens the vendor system manager's protection activity in a new task; any failure, such as
     * the package being absent, is only printed.
     */
    public static void getTopTask(Context context){
        try {
            // Throws NameNotFoundException when the package is not installed, which ends the
            // method through the catch.
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.huawei.systemmanager", 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(pi.packageName);
            List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

            // The first MAIN activity found only proves the package has activities; an empty list
            // throws from next() and is caught.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent();
                // The target class is fixed, and only the package name comes from the query.
                intent.setComponent(new ComponentName(packageName, "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK lets the activity start from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Runs ping with eight requests and returns all of its standard output, or "" if the process
     * cannot start or read.
     */
    public String ping(String url) {
        String result = "";
        try {
            String ip = url;
            Process p = Runtime.getRuntime().exec("/system/bin/ping -c 8 "
                    + ip);
            BufferedReader in = new BufferedReader(new InputStreamReader(p
                    .getInputStream()));
            char[] b = new char[4096];

            StringBuffer stringBuffer = new StringBuffer();
            int len = 0;
            // Reading blocks until the ping process closes its output, so the call lasts about as
            // long as the eight requests.
            while ((len = in.read(b)) > 0) {
                stringBuffer.append(b, 0, len);
            }
            in.close();
            result = stringBuffer.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at density
     * 2.75 is 27.5 + 0.5, giving 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Both screen helpers report the default display size in pixels.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }


    /**
     * Accepts exactly eleven digits with a leading 1, e.g. "13812345678"; any other length or
     * character fails.
     */
    public static boolean isMobileNum(String mobile) {
        Pattern p = Pattern.compile("^[1]([0-9]{2})[0-9]{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Shifts each UTF-16 char up by 88, wrapping past 65535 through the char cast; unDecode
     * reverses it.
     */
    public static String decode(String paramStr){
        StringBuilder builder = new StringBuilder();
        char[] array = paramStr.toCharArray();
        for (int i = 0; i < array.length;++i){
            builder.append((char)(array[i] + 88));
        }
        return builder.toString();
    }

    /**
     * Subtracts 88 from each char, so unDecode(decode(s)) equals s for any s, since both casts
     * wrap modulo 65536.
     */
    public static String unDecode(String code){
        StringBuilder builder = new StringBuilder();
        char[] array = code.toCharArray();
        for (int i = 0; i < array.length;++i){
            builder.append((char)(array[i] - 88));
        }
        return builder.toString();
    }

    /**
     * Maps a medal key to its icon resource: type 0 picks the drawable and type 1 the mipmap;
     * unknown keys give 0.
     */
    public static int getDrawIdByKey(String key, int type){
        // The early return is needed because the cases have no break: with any other type, a
        // matching case would fall through into the next one.
        if (type != 0 && type != 1) {
            return 0;
        }
        // A null key throws NullPointerException, as a switch on a null String does.
        switch (key){
            case "day_step_5000":
                if (type == 0) {
                    return R.drawable.medal_walk_5k;
                }else if (type == 1){
                    return R.mipmap.medal_walk_5k;
                }
            case "day_step_10000":
                if (type == 0) {
                    return R.drawable.medal_walk_1w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_1w;
                }
            case "day_step_50000":
                if (type == 0) {
                    return R.drawable.medal_walk_5w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_5w;
                }
            case "day_step_20000":
                if (type == 0) {
                    return R.drawable.medal_walk_2w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_2w;
                }
            case "day_step_100000":
                if (type == 0) {
                    return R.drawable.medal_walk_10w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_10w;
                }
            case "all_step_500000":
                if (type == 0) {
                    return R.drawable.medal_walk_50w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_50w;
                }
            case "all_step_1000000":
                if (type == 0) {
                    return R.drawable.medal_walk_100w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_100w;
                }
            case "all_step_5000000":
                if (type == 0) {
                    return R.drawable.medal_walk_500w;
                }else if (type == 1){
                    return R.mipmap.medal_walk_500w;
                }
            case "comp_step_3":
                if (type == 0) {
                    return R.drawable.medal_walk_3day;
                }else if (type == 1){
                    return R.mipmap.medal_walk_3day;
                }
            case "comp_step_7":
                if (type == 0) {
                    return R.drawable.medal_walk_7day;
                }else if (type == 1){
                    return R.mipmap.medal_walk_7day;
                }
            case "day_run_2000":
                if (type == 0) {
                    return R.drawable.medal_run_2km;
                }else if (type == 1){
                    return R.mipmap.medal_run_2km;
                }
            case "day_run_5000":
                if (type == 0) {
                    return R.drawable.medal_run_5km;
                }else if (type == 1){
                    return R.mipmap.medal_run_5km;
                }
            case "day_run_42000":
                if (type == 0) {
                    return R.drawable.medal_marathon;
                }else if (type == 1){
                    return R.mipmap.medal_marathon;
                }
            case "day_run_21000":
                if (type == 0) {
                    return R.drawable.medal_marathon_half;
                }else if (type == 1){
                    return R.mipmap.medal_marathon_half;
                }
            case "day_run_10000":
                if (type == 0) {
                    return R.drawable.medal_run_10km;
                }else if (type == 1){
                    return R.mipmap.medal_run_10km;
                }
            case "all_run_100000":
                if (type == 0) {
                    return R.drawable.medal_run_100km;
                }else if (type == 1){
                    return R.mipmap.medal_run_100km;
                }
            case "all_run_200000":
                if (type == 0) {
                    return R.drawable.medal_run_200km;
                }else if (type == 1){
                    return R.mipmap.medal_run_200km;
                }
            case "all_run_400000":
                if (type == 0) {
                    return R.drawable.medal_run_400km;
                }else if (type == 1){
                    return R.mipmap.medal_run_400km;
                }
            case "all_run_800000":
                if (type == 0) {
                    return R.drawable.medal_run_800km;
                }else if (type == 1){
                    return R.mipmap.medal_run_800km;
                }
            case "all_run_1500000":
                if (type == 0) {
                    return R.drawable.medal_run_1500km;
                }else if (type == 1){
                    return R.mipmap.medal_run_1500km;
                }

            case "comp_run_3":
                if (type == 0) {
                    return R.drawable.medal_run_3day;
                }else if (type == 1){
                    return R.mipmap.medal_run_3day;
                }

            case "comp_run_7":
                if (type == 0) {
                    return R.drawable.medal_run_7day;
                }else if (type == 1){
                    return R.mipmap.medal_run_7day;
                }

            case "circle_1":
                if (type == 0) {
                    return R.drawable.medal_circle_new;
                }else if (type == 1){
                    return R.mipmap.medal_circle_new;
                }

            case "circle_5":
                if (type == 0) {
                    return R.drawable.medal_circle_5;
                }else if (type == 1){
                    return R.mipmap.medal_circle_5;
                }

            case "yinhua_3":
                if (type == 0) {
                    return R.drawable.medal_flower_new;
                }else if (type == 1){
                    return R.mipmap.medal_flower_new;
                }

            case "yinhua_7":
                if (type == 0) {
                    return R.drawable.medal_flower_7;
                }else if (type == 1){
                    return R.mipmap.medal_flower_7;
                }

            case "invite_5":
                if (type == 0) {
                    return R.drawable.medal_invite_5;
                }else if (type == 1){
                    return R.mipmap.medal_invite_5;
                }

            case "invite_10":
                if (type == 0) {
                    return R.drawable.medal_invite_10;
                }else if (type == 1){
                    return R.mipmap.medal_invite_10;
                }

            case "share_10":
                if (type == 0) {
                    return R.drawable.medal_share_10;
                }else if (type == 1){
                    return R.mipmap.medal_share_10;
                }

            case "share_5":
                if (type == 0) {
                    return R.drawable.medal_share_5;
                }else if (type == 1){
                    return R.mipmap.medal_share_5;
                }
        }
        // Reached only when the key matches no case.
        return 0;
    }

    /**
     * Treats a result code of 0 from running "echo root" through ShellUtils as root access.
     */
    public static boolean isAppRoot(){
        CommandResult cr = ShellUtils.execCommand("echo root", true);
        if(cr.result==0) {
            return true;
        }
        return false;
    }

    /**
     * 获取系统属性（根据属性名获取属性值）
     *
     * @param propName
     *            属性名
     * @return 指定属性名的属性值
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        String result="";
        try {
            // Only the first output line is kept; when getprop prints nothing, readLine returns
            // null and so does this method.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            result = line;
            input.close();
        } catch (Throwable ignored) {

        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ex) {
                }
            }
        }
        // Stays "" only when starting or reading the process throws.
        return result;
    }

}
