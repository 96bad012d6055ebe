// Stand-in for AndroidSwipeLayout (com.daimajia.swipe): how many rows may be open at once. Not the library.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
