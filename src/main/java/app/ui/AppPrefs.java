/*
 * Reads and writes typed values in the private app_prefs SharedPreferences file, with defaults of
 * 0, "" and false for unset keys. Setters use apply, which updates the in-memory values at once
 * and writes to disk in the background, so a read right after a set sees the new value. The
 * generic int pair backs the per-key counters used elsewhere.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The interface language code, or "" when none is stored.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString("LANGUAGE", "");
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString("LANGUAGE", language).apply();
    }

    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("PREMIUM", false);
    }

    public static void setPremium(Context context, boolean premium) {
        prefs(context).edit().putBoolean("PREMIUM", premium).apply();
    }

    /**
     * Premium unlocks every deck; without it only the first two open.
     */
    public static boolean areAllDecksUnlocked(Context context) {
        // Returns the premium flag itself; nothing else goes into the result.
        return isPremium(context);
    }

    public static boolean isReviewRequested(Context context) {
        return prefs(context).getBoolean("REVIEW_REQUESTED", false);
    }

    /**
     * Only ever stores true; no method in this class clears the flag.
     */
    public static void setReviewRequested(Context context) {
        prefs(context).edit().putBoolean("REVIEW_REQUESTED", true).apply();
    }

    /**
     * Shares storage with getInt, so the same key used here and with the flashcard counters reads
     * the same value.
     */
    public static int getAvailableExercises(Context context, String key) {
        return getInt(context, key);
    }

    public static void saveAvailableExercises(Context context, int count, String key) {
        setInt(context, key, count);
    }

    public static int getAvailableFlashcards(Context context, String key) {
        return getInt(context, key);
    }

    public static void saveAvailableFlashcards(Context context, int count, String key) {
        setInt(context, key, count);
    }

    /**
     * Stored under NOTIFICATION_STATE and read back only through getInt with that key.
     */
    public static void setNotificationState(Context context, int state) {
        setInt(context, "NOTIFICATION_STATE", state);
    }
}
