/*
 * Null-tolerant string helpers for blank and empty tests, format checks, joining, splitting and
 * number parsing that returns a fallback instead of throwing. Most methods run isBlank first, so
 * null and whitespace-only input take the empty or default path.
 */
package com.elbevik.app.library.support.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Mainland mobile numbers: 11 digits starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    /**
     * null, "" and text of only whitespace are blank.
     */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isWhitespace counts spaces, tabs and newlines, but not a non-breaking
            // space.
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 是否为网络地址(http/https)
     */
    public static boolean isValidFormat(String url) {
        if (isBlank(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 手机号码校验
     */
    public static boolean isRegexMatch2(String phone) {
        // matches needs the whole string to fit, so spaces or a country prefix make it fail.
        return phone != null && MOBILE_PATTERN.matcher(phone).matches();
    }

    /**
     * Joins the items' string forms with the separator; a null or empty collection gives "".
     */
    public static String join(Collection<?> items, String separator) {
        StringBuilder builder = new StringBuilder();
        if (items == null) {
            return "";
        }
        Iterator<?> iterator = items.iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            // A separator goes only between items, e.g. [a, b, c] with "," gives "a,b,c"; a null
            // item appends as "null".
            if (iterator.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }

    /**
     * Splits on the separator taken literally; a blank text gives an empty array.
     */
    public static String[] split2(String text, String separator) {
        if (isBlank(text)) {
            return new String[0];
        }
        // Pattern.quote makes characters like "." or "|" match themselves; String.split drops
        // trailing empty parts, so "a,b," gives [a, b], while ",a" keeps an empty first part.
        return text.split(Pattern.quote(separator));
    }

    /**
     * Splits on a regular expression and drops blank parts; a blank text gives an empty list.
     */
    public static ArrayList<String> splitToList(String text, String regex) {
        ArrayList<String> list = new ArrayList<>();
        if (isBlank(text)) {
            return list;
        }
        // Unlike split2, the separator here is a regular expression, so the caller must escape "."
        // or "|"; parts of only whitespace are dropped, but kept parts are not trimmed.
        for (String part : text.split(regex)) {
            if (!isBlank(part)) {
                list.add(part);
            }
        }
        return list;
    }

    /**
     * Numbers give their int value; anything else is parsed from its text, 0 when it is no
     * number.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            // intValue truncates, e.g. a Double 3.9 gives 3.
            return ((Number) value).intValue();
        }
        return value == null ? 0 : toIntOrDefault(value.toString(), 0);
    }

    public static int toIntOrDefault(String text, int defaultValue) {
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 42 " gives 42; a decimal like "4.5" or a value beyond int range
            // throws and gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Parses a decimal text and rounds it half up, e.g. "85.5" gives 86; text that is no number
     * gives 0.
     */
    public static int toIntRounded(String text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            // Math.round rounds ties toward positive infinity, so "-85.5" gives -85.
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
