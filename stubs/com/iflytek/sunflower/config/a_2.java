// Stand-in for an internal class of the iFlytek analytics SDK (com.iflytek.sunflower.config.a_2: its settings),
// needed only by the SDK's crash handler kept in src (com/iflytek/sunflower/c/d_2.java). Not the SDK.
package com.iflytek.sunflower.config;

public class a_2 {
    /** Whether crashes are recorded. */
    public static boolean j = true;
    /** The application key the records carry. */
    public static String f = "";
}
