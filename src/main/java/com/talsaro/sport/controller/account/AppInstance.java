/*
 * Holds process-wide static state for the signed-in user and the app language. It lazily creates
 * the Account, the multi-process preferences and the ModuleMgr, fans login and logout out to
 * modules and broadcasts, and tracks the chosen Language. The language is cached in a volatile
 * field and persisted under the app_language key in the "language" preferences. saveLanguage
 * updates both, resets the network host and pushes the matching Locale into the app Resources and
 * the delegate Resources. Login and logout broadcasts are sent only from the main process; other
 * processes call initForSubProcess to receive them.
 */
package com.talsaro.sport.controller.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.litesuits.common.utils.PackageUtil;
import com.talsaro.common.uibase.ShadowApp;
import com.talsaro.sport.common.Configs;
import com.talsaro.sport.controller.UserInstance;
import com.talsaro.sport.controller.net.RewardOP;
import com.talsaro.yue.statistics.YDStatistics;
import com.talsaro.yuebase.AppResources;
import com.talsaro.yuebase.controller.config.NetConfigs;
import com.talsaro.yuebase.controller.config.preferences.IMulProcessPreferences;
import com.talsaro.yuebase.controller.config.preferences.MulProcessDBPreferences;
import com.talsaro.yuebase.controller.config.preferences.PrefixPreference;
import com.talsaro.yuebase.imodule.ModuleHub;
import com.talsaro.yuebase.imodule.base.ModuleMgr;

import java.util.Locale;

import org.acdd.runtime.RuntimeVariables;

public class AppInstance {
    public final static String kActionLogout = "yd_action_logout";
    public final static String kActionLogin = "yd_action_login";
    /**
     * Set back to null by onLogout, so the next account() call builds a fresh Account.
     */
    static Account sAccount = null;
    /**
     * Cache of the persisted language; null means it has not been read yet. getLanguage fills it
     * on first use, and cleanLanguageCache resets it.
     */
    private static volatile Language sLanguage;

    private static BroadcastReceiver sLogoutBroadcastReceiver = null;
    private static ModuleMgr sModuleMgr = null;
    private static IMulProcessPreferences sMulProcessPreferences;
    public static int uid() {
        return account().uid();
    }

    public static String xyy() { return account().xyy(); }

    /**
     * Created on the first call and reused afterwards; the prefixed variants below all write
     * through this same store.
     */
    public static IMulProcessPreferences mulProcessPreferences()
    {
        if(sMulProcessPreferences == null) {
            sMulProcessPreferences = new MulProcessDBPreferences();
        }
        return sMulProcessPreferences;
    }

    /** 最终会在统一的preference文件中保存，但是加上给定前缀 */
    public static IMulProcessPreferences mulProcessPreferences(String suffix)
    {
        return new PrefixPreference(mulProcessPreferences(), "suffix_" + suffix);
    }

    public static String uidStr() {
        return Integer.toString(uid());
    }

    public static Account account() {
        if (sAccount == null) {
            sAccount = new Account();
        }
        return sAccount;
    }

    /**
     * Registers a LoginStateReceiver for both the login and logout actions, so a non-main process
     * hears the broadcasts that onLogin and onLogout send from the main process.
     */
    public static void initForSubProcess(Context context) {
        sLogoutBroadcastReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(kActionLogout);
        filter.addAction(kActionLogin);
        context.registerReceiver(sLogoutBroadcastReceiver, filter);
    }


    /**
     * UserInstance is notified in every process; the module, IM, broadcast, reward and statistics
     * steps below run only in the main process.
     */
    public static void onLogin() {
        UserInstance.onLogin(true);
        if (ShadowApp.isMainProcess()) {
            {

                // Each module call is wrapped so an exception from it cannot stop the remaining
                // login steps; a failure while stopping IM is swallowed without logging.
                try {
                    ModuleHub.moduleHardwareOpen().onLogin();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    ModuleHub.moduleIM().imMgr().stopIM();
                } catch (Throwable e){
                    
                }

                ModuleHub.onLogin();
                Intent intent = new Intent(kActionLogin);
                ShadowApp.context().sendBroadcast(intent);
                RewardOP.clear();

                // Statistics are tagged with the new uid as a decimal string.
                YDStatistics.setUserId(uidStr());
            }
        }
    }

    /**
     * Marks UI data for refresh and drops the cached Account, so any later uid() or xyy() call
     * works on a new, empty Account. The hardware module is told in every process; the broadcast
     * is sent only from the main process.
     */
    public static void onLogout() {
        Configs.getInstance().mbNeedFreshUIData = true;
        UserInstance.onLogout();
        if (sAccount != null) {
            sAccount = null;
        }
        ModuleHub.moduleHardwareOpen().onLogout();

        // only main process send broadcast
        if (ShadowApp.isMainProcess()) {
            Intent intent = new Intent(kActionLogout);
            ShadowApp.context().sendBroadcast(intent);
            // -1 is the statistics user id set on logout.
            YDStatistics.setUserId("-1");
        }
    }
    
    /**
     * 保存app使用的语言
     */
    public static void saveLanguage(Language language) {
        // Nothing happens if the language is unchanged, so the host reset and resource update run
        // only on a real change.
        if (getLanguage() != language) {
            sLanguage = language;//本次直接使用
            // apply() writes the preference asynchronously, while the static field set above
            // already serves the new value for the rest of this run.
            ShadowApp.preferences("language").edit().putInt(kAppLanguage, language.value).apply();//下次才有效
            NetConfigs.restHost();
            updateResLocalByLanguage();
        }

    }

    /**
     * Maps the cached language to a Locale, starting from simplified Chinese, and applies it to
     * both resource sets. It switches on sLanguage directly, so that field must already be set by
     * saveLanguage or getLanguage; switching on a null enum throws NullPointerException.
     */
    public static void updateResLocalByLanguage() {
        Locale local = Locale.SIMPLIFIED_CHINESE;
        
        switch (sLanguage) {
            case kChinese:
                local = Locale.SIMPLIFIED_CHINESE;
                break;
            case kEnglish:
                local = Locale.ENGLISH;
                break;
            case kIndonesia:
                local = new Locale("id");
                break;
        }
        setResLocal(ShadowApp.context().getResources(), local);
        setResLocal(RuntimeVariables.delegateResources, local);
    }

    /**
     * Changes the Resources' own Configuration and reapplies it with the current display metrics,
     * so strings loaded later from res use the new locale.
     */
    private static void setResLocal(Resources res, Locale local) {
        final Configuration configuration = res.getConfiguration();
        // update locale language after updated app language
        DisplayMetrics dm = res.getDisplayMetrics();
        configuration.locale = local;
        res.updateConfiguration(configuration, dm);
    }


    /**
     * The stored int is value, not ordinal(): kEnglish is declared first but stores 1, and
     * kChinese stores 0.
     */
    public enum Language {
        kEnglish(1),
        kChinese(0),
        kIndonesia(2),
        ;
        private int value = 0;

        private Language(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // The labels come from app string resources, so ShadowApp must already have a context;
            // "unknow" is returned only for a constant the switch does not cover.
            String text = "unknow";
            switch (this) {
                case kEnglish:
                    text = ShadowApp.context().getString(AppResources.StringRes.language_english);
                    break;
                case kChinese:
                    text = ShadowApp.context().getString(AppResources.StringRes.language_chinese);
                    break;
                case kIndonesia:
                    text = ShadowApp.context().getString(AppResources.StringRes.common_language_indonesia);
            }
            return text;
        }

        /**
         * Unknown values map to kChinese, including the -1 default read when nothing has been
         * saved.
         */
        public static Language ofInt(int val) {
            for (Language language : values()) {
                if (language.value == val) {
                    return language;
                }
            }
            return kChinese;
        }

        /**
         * Returns the two-letter code for the current language; for example, kIndonesia gives
         * "id".
         */
        public static String languageString() {
            String languageStr = "zh";
            switch (getLanguage()) {
                case kEnglish:
                    languageStr = "en";
                    break;
                case kChinese:
                    languageStr = "zh";
                    break;
                case kIndonesia:
                    languageStr = "id";
                    break;
            }
            return languageStr;
        }

    }

    public static Language getLanguage() {
        if (sLanguage == null) {
            // With no saved language, getInt returns -1 and ofInt turns that into kChinese, so
            // this never returns null.
            sLanguage = Language.ofInt(ShadowApp.preferences("language").getInt(kAppLanguage, -1));
        }
        return sLanguage;
    }

    /**
     * True only when the device language is not "zh" and no app language has been saved yet.
     */
    public static boolean isNotChinese() {
        return !"zh".equals(Locale.getDefault().getLanguage())
                && -1 == ShadowApp.preferences("language").getInt(kAppLanguage, -1);
    }

    //auto choose language by user's locale
    public static void firstOpenChooseLanguageByLocal() {
        String locaLe = Locale.getDefault().getLanguage();
        int temLan = ShadowApp.preferences("language").getInt(kAppLanguage, -1);
        if (-1 == temLan) {
            switch (locaLe) {
                case "zh":
                    saveLanguage(Language.kChinese);
                    break;
                case "en":
                    saveLanguage(Language.kEnglish);
                    break;
                case "in":
                    saveLanguage(Language.kIndonesia);
                    break;
                default:
                    saveLanguage(Language.kEnglish);
            }
        }
    }

    public static void cleanLanguageCache() {
        sLanguage = null;
    }

    public static boolean isInternational() {
        return getLanguage() != Language.kChinese;
    }

    /**
     * Synchronized so that the ModuleMgr is created and init() is called once, even when several
     * callers arrive together.
     */
    public static synchronized ModuleMgr moduleMgr() {
        if (sModuleMgr == null) {
            sModuleMgr = new ModuleMgr();
            sModuleMgr.init();
        }
        return sModuleMgr;
    }


    private static final long[] kDeveloperIds = new long[]{
            46971742L,
            47419973L,
            77380581L,
            77379812L,
            100255545L,
            91111713L,
            8899089L,
            1521760L,
            2267576L,
            75096345L,
            12506237L,
            8899089L,
            11147L,
            14895L,
    };

    /**
     * Compares the current uid, widened to long, against each entry of kDeveloperIds in turn and
     * stops at the first match.
     */
    public static boolean isDeveloper() {
        long userId = uid();
        boolean bDev = false;
        for (long id : kDeveloperIds) {
            if (userId == id) {
                bDev = true;
                break;
            }
        }
        return bDev;
    }

    /**
     * True only when the language is Chinese and the riding package checked here is not installed.
     */
    public static boolean isGuideRide(Context context) {

        return  getLanguage() == Language.kChinese && !PackageUtil.isPackageInstalled(context,"com.talsaro.riding");
    }
    /**
     * The preference key for the saved language. It is declared after its uses, but static
     * initialisation sets it before any of these methods can run.
     */
    private static String kAppLanguage = "app_language";
}
