/*
 * Saves and reads the app's workout and body settings as typed values in one private
 * SharedPreferences file, with each setting under its own string key. Every method opens the file
 * again from the Context it is passed, so the class holds no state of its own. Each getter returns
 * a fixed default until the matching setter has run. Setters call apply, which updates the
 * in-memory copy at once and writes to disk in the background, so a getter called right after a
 * setter already sees the new value.
 */
package com.welteria.my_yoga;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefrenceData {

    /**
     * Not private, so other classes in this package can open the same preference file by name.
     * Renaming it would leave values saved under the old name behind.
     */
    static String MY_PREF = "myAppPref";
    /**
     * These key strings are what gets saved on the device. Changing one makes existing installs
     * fall back to that setting's default.
     */
    private static String REST_TIME = "restTime";
    private static String COUNT_DOWN_TIME = "coutdDownTime";
    private static String KG = "kg";
    private static String BMI = "BMI";
    private static String METER = "meter";
    private static String isSound = "soundOn";
    private static String ISKG = "isKgWeight";
    private static String ISIN = "isInHeight";
    private static String isMute = "isMute";
    private static String IS_FIRST = "ISFIRSTTOUR";
    private static String IS_DEFAULT_VLANG = "is_default_voice_language";


    public static boolean getIsFirstTour(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // True when the key has never been written, so a fresh install reports a first tour until
        // setIsFirstTour stores false.
        return myPrefs.getBoolean(IS_FIRST, true);
    }


    static void setIsFirstTour(Context context, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        ed.putBoolean(IS_FIRST, value);
        ed.apply();
    }

    static int getRestTime(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Returns 30 until setRestTime has saved a value.
        return myPrefs.getInt(REST_TIME, 30);
    }

    static int getCountDownTime(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Returns 15 until setCountDownTime has saved a value.
        return myPrefs.getInt(COUNT_DOWN_TIME, 15);
    }

    static float getWeight(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Weight is stored as a float under the kg key and reads as 50 until setWeight runs.
        return myPrefs.getFloat(KG, 50);
    }

    static float getBmi(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // A BMI of 0 means none has been saved, since setBmi is the only method here that writes
        // this key.
        return myPrefs.getFloat(BMI, 0);
    }

    public static float getHeight(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Height is stored as a float under the meter key and reads as 1.524 until setHeight
        // stores a value.
        return myPrefs.getFloat(METER, 1.524f);
    }

    static boolean getIsSound(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        return myPrefs.getBoolean(isSound, true);
    }

    static boolean checkIsKg(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads as using kilograms.
        return myPrefs.getBoolean(ISKG, true);
    }

    static boolean checkIsInch(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Also defaults to true, so a fresh install reads as using inches for height.
        return myPrefs.getBoolean(ISIN, true);
    }

    static boolean getIsMute(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);
        // Mute and sound are separate keys that both default to true, and nothing in this class
        // keeps the two consistent.
        return myPrefs.getBoolean(isMute, true);
    }




    /////////// SET PRF DATA

    static void setSoundOn(Context context, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        // Each setter writes only its own key and leaves every other setting unchanged.
        ed.putBoolean(isSound, value);
        ed.apply();
    }

    static void setIsKg(Context context, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        ed.putBoolean(ISKG, value);
        ed.apply();
    }

    static void setIsInch(Context context, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        ed.putBoolean(ISIN, value);
        ed.apply();
    }

    static void setIsMute(Context context, boolean value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        ed.putBoolean(isMute, value);
        ed.apply();
    }

    static void setCountDownTime(Context context, int value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        // The value is not range-checked, so zero or a negative count is saved as given.
        ed.putInt(COUNT_DOWN_TIME, value);
        ed.apply();
    }

    static void setHeight(Context context, float value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        // Stores the float as given, so any unit conversion must happen before this call.
        ed.putFloat(METER, value);
        ed.apply();
    }

    static void setBmi(Context context, float value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        ed.putFloat(BMI, value);
        ed.apply();
    }

    static void setWeight(Context context, float value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        ed.putFloat(KG, value);
        ed.apply();
    }

    static void setRestTime(Context context, int value) {
        SharedPreferences myPrefs = context.getSharedPreferences(
                MY_PREF, Context.MODE_PRIVATE);

        SharedPreferences.Editor ed = myPrefs.edit();
        // Like the other setters, repeated calls simply overwrite the value, and the last apply
        // wins.
        ed.putInt(REST_TIME, value);
        ed.apply();
    }


}
