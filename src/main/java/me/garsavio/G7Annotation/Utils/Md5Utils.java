package me.garsavio.G7Annotation.Utils;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex text.
 */
public final class Md5Utils {
    public static String md5(String text) {
        try {
            // Hashing the UTF-8 bytes makes non-ASCII text hash the same everywhere. A null text
            // ends up as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
