/*
 * Holds the string keys for app preference entries as constants. Every value is distinct, and a
 * new key must not reuse any of them, or two settings would share one stored entry. Apart from
 * KEY_FEEKBACKED_SCORE, each key is a compile-time constant that the compiler copies into calling
 * classes, so changing a value takes effect only after those classes are recompiled.
 */
package me.garsavio.Common.Utility;

import me.garsavio.GarsavioApp.AppVersion;

public final class PreferenceKeys
{
    public static final String KEY_ASK_PHONE = "p2";
    public static final String KEY_AVATAR_AGE = "k2";
    public static final String KEY_AVATAR_GENDER = "k1";
    public static final String KEY_BLOCK_MESSAGE = "t9";
    public static final String KEY_CYACT = "t10";
    /**
     * Not a compile-time constant: it is assigned in the static block and read at run time.
     */
    public static final String KEY_FEEKBACKED_SCORE;
    public static final String KEY_FIRST_PROBLEM = "p6";
    public static final String KEY_HEALTH_PLAN_CHANGE = "phpc";
    public static final String KEY_LAST_SHOWED_CYACT_ID = "t11";
    public static final String KEY_LAUNCH_TIME = "p3";
    public static final String KEY_LAUNCH_VERSION = "p4";
    public static final String KEY_LOSE_WEIGHT_ICON_PATH = "t6";
    public static final String KEY_LOSE_WEIGHT_NICKNAME = "t4";
    public static final String KEY_LOSE_WEIGHT_PHOTO_PATH = "t5";
    public static final String KEY_LOSE_WEIGHT_RECORD_DAY = "t7";
    public static final String KEY_LOSE_WEIGHT_WEIGHT = "t3";
    public static final String KEY_MIPUSH_INIT = "m1";
    public static final String KEY_MIPUSH_RECEIVED_NEWS = "m3";
    public static final String KEY_MIPUSH_RECEIVED_TIP = "m4";
    public static final String KEY_MIPUSH_SET_ALIAS = "m2";
    public static final String KEY_MIPUSH_SUBSCRIBE = "m5";
    public static final String KEY_PAY_METHOD = "p1";
    public static final String KEY_RATED = "p5";
    public static final String KEY_READ_NEWS = "n1";
    public static final String KEY_RECHARGE_PHONE_CARD_NUM = "t8";
    public static final String KEY_STEP_COUNTER_5000_GOLD_TAKEN_DATE = "w17";
    public static final String KEY_STEP_COUNTER_5000_SHOWN_DATE = "w15";
    public static final String KEY_STEP_COUNTER_ACTIVITY_SHOWN_DATE = "wsc18";
    public static final String KEY_STEP_COUNTER_GENDER = "w11";
    public static final String KEY_STEP_COUNTER_HEIGHT = "w12";
    public static final String KEY_STEP_COUNTER_RECORD_SHOWN_DATE = "w16";
    public static final String KEY_STEP_COUNTER_RUNNING = "w14";
    public static final String KEY_STEP_COUNTER_WEIGHT = "w13";
    public static final String KEY_TELECOM_PROMO_VISITED = "t00";
    public static final String KEY_VIP_ENABLED = "p8";
    
    static
    {
        // Appending the value from AppVersion.getShortAppVersion makes this key change whenever
        // that value changes, so an entry stored under one version is not found under another.
        KEY_FEEKBACKED_SCORE = "p7" + AppVersion.getShortAppVersion();
    }
}
