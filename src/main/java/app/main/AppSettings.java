/*
 * Static accessors over three SharedPreferences files: "stngs" for most settings,
 * "overlayShownNew" for one flag, and BOUGHT_FORMS for purchased forms. Each typed getter returns
 * its default when the context or application context is null, and each typed setter then drops
 * the value silently. The typed setters write with apply(), while bought-form writes use commit(),
 * which blocks until the write is persisted. Two feature flags also depend on the package name, so
 * on other builds they read false whatever is stored.
 */
package app.main;

import android.content.Context;
import android.content.SharedPreferences;

import de.branovan.taekwondo.TaekwondoApplication;

import java.util.Map;

/**
 * Application global settings
 */
public abstract class AppSettings
{

    /**
     * Preference file whose keys are form identifiers and whose int values are the app version
     * codes written by markFormBought.
     */
    private static final String SP_BOUGHT_FORMS = "BOUGHT_FORMS";


    public static int getAppVersionHintLevel(Context context)
    {
        // Reads -1 until a level has been stored.
        return getIntPreference(context, "stngs", "appVersionHintLevel", -1);
    }

    public static Map getBoughtForms(Context context)
    {
        // Returns every bought-form entry as an untyped map of key to stored value.
        return context.getApplicationContext().getSharedPreferences(SP_BOUGHT_FORMS, Context.MODE_PRIVATE).getAll();
    }

    /**
     * Returns the version code stored for form s, or -1 if none is stored. If the entry exists but
     * is not an int, it returns 1 instead of failing.
     */
    public static int getBoughtFormVersion(Context context, String s)
    {
        SharedPreferences sharedpreferences = context.getApplicationContext().getSharedPreferences(SP_BOUGHT_FORMS, Context.MODE_PRIVATE);
        int i = -1;
        try {
            i = sharedpreferences.getInt(s, -1);
        }
        catch (ClassCastException classcastexception) {
            // getInt threw because the stored type differs, so the entry's presence alone yields
            // 1; with no entry the result stays -1.
            if (sharedpreferences.contains(s))
                i = 1;
        }
        return i;
    }

    public static int getLastRunDbVersion(Context context)
    {
        return getIntPreference(context, "stngs", "lrduv", -1);
    }

    public static int getMt(Context context)
    {
        return getIntPreference(context, "stngs", "mt", 0);
    }

    public static float getPlaybackSpeed(Context context)
    {
        return getFloatPreference(context, "stngs", "pbs", 1.0f);
    }

    public static boolean isAsmcEnabled(Context context)
    {
        // On any package other than the two named in isPaidBuild, this returns false even when
        // "asmc" is stored as true.
        if (!isPaidBuild(context))
            return false;
        return getBooleanPreference(context, "stngs", "asmc", false);
    }

    public static boolean isDictionaryShowcaseShown(Context context)
    {
        return getBooleanPreference(context, "stngs", "dictionaryShowcaseShown", false);
    }

    public static boolean isDownloadShowcaseShown(Context context)
    {
        return getBooleanPreference(context, "stngs", "downloadShowcaseShown", false);
    }

    public static boolean isFormBought(Context context, String s, int i)
    {
        // True when an entry for s exists, or when i is 1 even without an entry. For example,
        // ("x", 1) gives true on an empty store and ("x", 0) gives false.
        return context.getApplicationContext().getSharedPreferences(SP_BOUGHT_FORMS, Context.MODE_PRIVATE).contains(s) || i == 1;
    }

    public static boolean isLoopShowcaseShown(Context context)
    {
        return getBooleanPreference(context, "stngs", "loopShowcaseShown", false);
    }

    public static boolean isOverlayShownNew(Context context)
    {
        return getBooleanPreference(context, "overlayShownNew", "overlayShownNew", false);
    }

    private static boolean isPaidBuild(Context context)
    {
        // Both null checks make a missing context or missing application info count as not paid.
        if (context == null)
            return false;
        if (context.getApplicationInfo() == null)
            return false;
        // Only these two exact package names enable the gated flags.
        return "example.taekwondo.paid".equals(context.getApplicationInfo().packageName) || "example.taekwondo.admin".equals(context.getApplicationInfo().packageName);
    }

    public static boolean isSfmEnabled(Context context)
    {
        // Unlike asmc and saem, this flag is read with no package-name check.
        return getBooleanPreference(context, "stngs", "sfm", false);
    }

    public static boolean isSaemEnabled(Context context)
    {
        if (!isPaidBuild(context))
            return false;
        return getBooleanPreference(context, "stngs", "saem", false);
    }

    public static void markFormBought(Context context, String s)
    {
        // A null context or null application context leaves the store unchanged.
        if (context == null)
            return;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null)
        {
            return;
        } else
        {
            // The stored value is the running app's version code, which getBoughtFormVersion later
            // returns for this form.
            int i = TaekwondoApplication.getVersionCode(context);
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences(SP_BOUGHT_FORMS, Context.MODE_PRIVATE).edit();
            editor.putInt(s, i);
            // commit() writes synchronously, so the entry is on disk when this method returns.
            editor.commit();
            return;
        }
    }

    public static void removeBoughtForm(Context context, String s)
    {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(SP_BOUGHT_FORMS, Context.MODE_PRIVATE).edit().remove(s);
        // Synchronous commit, matching markFormBought.
        editor.commit();
    }

    public static void setAppVersionHintLevel(Context context, int i)
    {
        setIntPreference(context, "stngs", "appVersionHintLevel", i);
    }

    public static void setDictionaryShowcaseShown(Context context, boolean flag)
    {
        setBooleanPreference(context, "stngs", "dictionaryShowcaseShown", flag);
    }

    public static void setDownloadShowcaseShown(Context context, boolean flag)
    {
        setBooleanPreference(context, "stngs", "downloadShowcaseShown", flag);
    }

    public static void setLastRunDbVersion(Context context, int i)
    {
        setIntPreference(context, "stngs", "lrduv", i);
    }

    public static void setLoopShowcaseShown(Context context, boolean flag)
    {
        setBooleanPreference(context, "stngs", "loopShowcaseShown", flag);
    }

    public static void setMt(Context context, int i)
    {
        setIntPreference(context, "stngs", "mt", i);
    }

    public static void setOverlayShownNew(Context context, boolean flag)
    {
        // Uses its own preference file, so clearing "stngs" does not reset this flag.
        setBooleanPreference(context, "overlayShownNew", "overlayShownNew", flag);
    }

    public static void setPlaybackSpeed(Context context, float f)
    {
        setFloatPreference(context, "stngs", "pbs", f);
    }

    public static void setSfmEnabled(Context context, boolean flag)
    {
        setBooleanPreference(context, "stngs", "sfm", flag);
    }


    /**
     * With no usable context, the default is returned.
     */
    private static boolean getBooleanPreference(Context context, String preferencesName, String key, boolean defaultValue)
    {
        // Both the context and its application context must be non-null before the file is opened.
        if (context != null && context.getApplicationContext() != null)
        {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            return pref.getBoolean(key, defaultValue);
        } else
        {
            return defaultValue;
        }
    }

    private static float getFloatPreference(Context context, String preferencesName, String key, float defaultValue)
    {
        if (context != null && context.getApplicationContext() != null)
        {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            return pref.getFloat(key, defaultValue);
        } else
        {
            return defaultValue;
        }
    }

    private static int getIntPreference(Context context, String preferencesName, String key, int defaultValue)
    {
        if (context != null && context.getApplicationContext() != null)
        {
            SharedPreferences pref = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            return pref.getInt(key, defaultValue);
        } else
        {
            return defaultValue;
        }
    }

    private static void setBooleanPreference(Context context, String preferencesName, String key, boolean value)
    {
        if (context != null && context.getApplicationContext() != null)
        {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, value);
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // later reads in this process see the value immediately.
            editor.apply();
        }
    }

    private static void setFloatPreference(Context context, String preferencesName, String key, float value)
    {
        if (context != null && context.getApplicationContext() != null)
        {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    private static void setIntPreference(Context context, String preferencesName, String key, int value)
    {
        if (context != null && context.getApplicationContext() != null)
        {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }
}
