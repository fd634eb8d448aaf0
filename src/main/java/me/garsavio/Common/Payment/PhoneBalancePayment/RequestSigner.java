package me.garsavio.Common.Payment.PhoneBalancePayment;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Compact encodings for the carrier SMS commands: numbers in base 94 (the printable ASCII
 * characters '!' to '~') and a signature of the text with a key.
 */
final class RequestSigner {
    /**
     * '~' (126) minus '!' (33) plus 1 gives the 94 printable characters.
     */
    private static final BigInteger BASE = BigInteger.valueOf(94);

    private RequestSigner() {
    }

    static String toBase94(long value) {
        return toBase94(BigInteger.valueOf(value));
    }

    /**
     * Most significant digit first; 0 gives "!", 94 gives "\"!". Negative numbers are encoded by
     * their magnitude.
     */
    static String toBase94(BigInteger value) {
        BigInteger rest = value.abs();
        if (rest.signum() == 0) {
            return "!";
        }
        StringBuilder digits = new StringBuilder();
        while (rest.signum() > 0) {
            BigInteger[] qr = rest.divideAndRemainder(BASE);
            // Digit d becomes the character '!' + d; digits come least significant first and are
            // reversed below. Example: 200 = 2*94 + 12 gives "#-".
            digits.append((char) ('!' + qr[1].intValue()));
            rest = qr[0];
        }
        return digits.reverse().toString();
    }

    /**
     * MD5 of the text followed by the key, in base 94.
     */
    static String sig(String content, String key) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // No separator between text and key, so only their joined bytes count.
        md5.update(content.getBytes("UTF-8"));
        md5.update(key.getBytes("UTF-8"));
        // Signum 1 reads the 16 digest bytes as unsigned; leading zero bytes drop out, so the
        // result varies in length, at most 20 characters.
        return toBase94(new BigInteger(1, md5.digest()));
    }
}
