/*
 * Static string helpers: MD5 hex hashing, single-character class tests, blank-aware emptiness and
 * equality, joining with a separator, and reducing phone numbers to their digits.
 */
package me.garsavio.Common.Utility;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

public final class StringUtils {
    public static final String EMPTY = "";

    /**
     * Hashes the bytes of text in the platform default charset and returns 32 lowercase hex
     * characters; on any exception, including a null text, it logs and returns text unchanged.
     */
    public static String convertToMD5Format(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            int length = digest.length;
            int i = 0;
            while (i < length) {
                // Masking with 255 turns the signed byte into 0..255, so -1 prints as "ff" rather
                // than "ffffffff".
                stringBuilder.append(String.format("%02x", digest[i] & 255));
                ++i;
            }
            return stringBuilder.toString();
        }
        catch (Exception exception) {
            LogUtil.debug(exception);
            return text;
        }
    }

    public static boolean isCNChar(char c) {
        // True only for the code point range U+4E00 to U+9FA5 of the CJK Unified Ideographs block.
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    /**
     * Finds any single whitespace character; null gives false.
     */
    public static boolean isContainWhitespaceCharacter(String text) {
        if (text == null) {
            return false;
        }
        return Pattern.compile("\\s").matcher(text).find();
    }

    public static boolean isENChar(char c) {
        // Only the ASCII letters count; accented letters do not.
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    public static boolean isEmpty(String text) {
        // Null, "" and whitespace-only strings all count as empty.
        return text == null || text.trim().length() == 0;
    }

    /**
     * Any two blank values (null, "" or "  ") are equal, a blank and a non-blank are not, and
     * otherwise the comparison is exact, so " a" differs from "a".
     */
    public static boolean isEqual(String first, String second) {
        boolean firstEmpty = StringUtils.isEmpty(first);
        boolean secondEmpty = StringUtils.isEmpty(second);
        if (!(firstEmpty || secondEmpty)) {
            return first.equals(second);
        }
        // two empty strings count as equal
        return !(firstEmpty ^ secondEmpty);
    }

    public static boolean isNumChar(char c) {
        return c >= '0' && c <= '9';
    }

    public static String join(String separator, Collection<String> collection) {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<String> iterator = collection.iterator();
        while (iterator.hasNext()) {
            stringBuilder.append(iterator.next());
            // The separator goes only between items, never after the last one; an empty collection
            // gives "".
            if (!iterator.hasNext()) continue;
            stringBuilder.append(separator);
        }
        return stringBuilder.toString();
    }

    public static String join(String separator, String[] parts) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < parts.length; ++i) {
            if (i > 0) {
                stringBuilder.append(separator);
            }
            stringBuilder.append(parts[i]);
        }
        return stringBuilder.toString();
    }

    public static String normalizePhoneNumber(String phoneNumber) {
        // Keeps digits only, then the last 11 if there are more: "00-12345678901" yields the 13
        // digits "0012345678901" and returns "12345678901".
        String digits = Pattern.compile("[^0-9]").matcher(phoneNumber).replaceAll(EMPTY);
        return digits.length() > 11 ? digits.substring(digits.length() - 11) : digits;
    }
}
