/*
 * Turns a string into the lower-case hex form of the MD5 digest of its UTF-8 bytes.
 */
package com.elbevik.app.library.support.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Utils() {
    }

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null gives "".
     */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two hex digits, high nibble first; the & 0x0f drops the sign
                // bits that >> carries in for negative bytes, e.g. byte -1 (0xff) gives "ff".
                hex[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected; it is rethrown
            // unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
