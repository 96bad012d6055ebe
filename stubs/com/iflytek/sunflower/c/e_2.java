// Stand-in for an internal class of the iFlytek analytics SDK (com.iflytek.sunflower.c.e_2: a text helper),
// needed only by the SDK's crash handler kept in src (com/iflytek/sunflower/c/d_2.java). Not the SDK.
package com.iflytek.sunflower.c;

public class e_2 {
    /** The text as a record keeps it: null becomes empty. */
    public static String a(String text) {
        return text == null ? "" : text;
    }
}
