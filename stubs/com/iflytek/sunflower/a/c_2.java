// Stand-in for an internal class of the iFlytek analytics SDK (com.iflytek.sunflower.a.c_2: a crash record),
// needed only by the SDK's crash handler kept in src (com/iflytek/sunflower/c/d_2.java). Not the SDK.
package com.iflytek.sunflower.a;

public class c_2 {
    /** Application key. */
    public String a;
    /** The crash text. */
    public String b;
    /** When it happened (ms). */
    public long c;
}
