package com.elbevik.app.library.support.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Rules other parts rest on: request signatures are lower-case hex MD5, and the cache size on the
 * settings screen reads ".00B" for an empty cache (MediaFileHelper shows "0KB" then).
 */
public class DigestAndSizeTest {

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
    }

    @Test
    public void fileSizeHasTwoDecimalsAndUnit() {
        assertEquals(".00B", DirUtils.formatFileSize(0));
        assertEquals("1.50KB", DirUtils.formatFileSize(1536));
        assertEquals("2.00MB", DirUtils.formatFileSize(2L * 1024 * 1024));
    }
}
