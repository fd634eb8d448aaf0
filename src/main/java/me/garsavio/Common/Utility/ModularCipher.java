/*
 * Scrambles text by Base64-encoding it and reading the Base64 characters in pairs. Each pair
 * becomes a number built from two alphabet indexes as decimal digits (index*100 + index), which is
 * raised to a key exponent modulo a key modulus and stored as two bytes. The result is
 * Base64-encoded again. decrypt runs the same steps backwards with the other exponent. Also gives
 * a hex MD5 helper. The key arrays are filled once in the static block and read by both
 * directions.
 */
package me.garsavio.Common.Utility;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Base64;

public final class ModularCipher
{
    private static final int[] PRI_KEY;
    private static final int[] PUB_KEY;

    public static String decrypt(String s)
    {
        System.out.println(String.format("decrypting %s", new Object[] {
            s
        }));
        // The outer Base64 layer decodes into byte pairs, each holding one 16-bit number stored
        // high byte first.
        byte decoded[] = (new Base64()).decodeBase64(s.getBytes());
        byte mapped[] = new byte[decoded.length];
        int i = 0;
        do
        {
            if (i >= decoded.length / 2)
            {
                Base64 codec = new Base64();
                // The rebuilt Base64 text decodes to the original bytes, which new String reads in
                // the platform default charset.
                return new String(codec.decodeBase64(mapped));
            }
            int j = decoded[i * 2];
            // Java bytes are signed, so adding 256 restores the 0..255 value: a byte of -1 becomes
            // 255, and the pair (1, 44) gives 1*256+44 = 300.
            if (j < 0)
            {
                j += 256;
            }
            int k = decoded[1 + i * 2];
            if (k < 0)
            {
                k += 256;
            }
            // Splits the result into two decimal halves, each mapped back to a Base64 character:
            // 1234 gives indexes 12 and 34, which become 'M' and 'i'.
            int l = getMod(j * 256 + k, PRI_KEY[2], PUB_KEY[0]);
            mapped[i * 2] = mapIntToB64(l / 100);
            mapped[1 + i * 2] = mapIntToB64(l % 100);
            i++;
        } while (true);
    }

    /**
     * Hashes with the algorithm named by s1 and prints the digest as an unsigned hex number.
     * BigInteger drops leading zeros, so a digest whose first byte is below 0x10 yields fewer than
     * 32 hex digits for MD5. Any exception gives null.
     */
    private static String encode(String s, String s1)
    {
        String s2 = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance(s1);
            messagedigest.update(s.getBytes());
            s2 = (new BigInteger(1, messagedigest.digest())).toString(16);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return s2;
    }

    public static String encodeMD5String(String s)
    {
        return encode(s, "MD5");
    }

    public static String encrypt(String s)
    {
        byte encoded[] = (new Base64()).encodeBase64(s.getBytes());
        // Base64 output length is a multiple of 4, so the pairs cover every character, including
        // '=' padding.
        byte mapped[] = new byte[2 * (encoded.length / 2)];
        int i = 0;
        do
        {
            if (i >= encoded.length / 2)
            {
                Base64 codec = new Base64();
                return new String(codec.encodeBase64(mapped));
            }
            // 'M' and 'i' give 12*100+34 = 1234. Padding maps to 64, so pair values range from 0
            // to 6464.
            int j = mapB64ToInt(encoded[i * 2]) * 100 + mapB64ToInt(encoded[1 + i * 2]);
            int k = getMod(j, PUB_KEY[1], PUB_KEY[0]);
            // k is below the modulus PUB_KEY[0], so it fits the high and low bytes as long as that
            // modulus is at most 65536.
            mapped[i * 2] = (byte)(k / 256);
            mapped[1 + i * 2] = (byte)(k % 256);
            i++;
        } while (true);
    }

    // Square-and-multiply: returns i raised to the power j, modulo k.
    private static int getMod(int i, int j, int k)
    {
        // Exponent bits are stored lowest first, and the loop then reads them from the highest
        // down. For example, 3^5 mod 7 walks bits 1,0,1 and gives 3, then 2, then 5. All products
        // are int, so result*result and result*i must stay within int range. An exponent of 0 or
        // less skips the loop and returns 1.
        int bits[] = new int[32];
        int l = 0;
        for (int rest = j; rest > 0; rest /= 2)
        {
            bits[l] = rest % 2;
            l++;
        }

        int result = 1;
        for (int step = 0; step < l; step++)
        {
            result = result * result % k;
            if (bits[-1 + (l - step)] == 1)
            {
                result = result * i % k;
            }
        }

        return result;
    }

    /**
     * Maps a character to its index in the standard Base64 alphabet: 'A'..'Z' give 0..25, 'a'..'z'
     * give 26..51, '0'..'9' give 52..61, '+' gives 62 and '/' gives 63. Any other byte, including
     * '=', gives 64.
     */
    private static int mapB64ToInt(byte value)
    {
        if (value >= 65 && value <= 90)
        {
            return value - 65;
        }
        if (value < 97 || value > 122)
        {
            if (value >= 48 && value <= 57)
            {
                return (-48 + (value + 52));
            }
            if (value == 43)
            {
                return 62;
            }
            if (value == 47)
            {
                return 63;
            } else
            {
                return 64;
            }
        }
        return -97 + (26 + value);
    }

    /**
     * Inverse of mapB64ToInt. Negative input is first shifted by 256, and 64 or more maps to '=',
     * so padding survives a round trip.
     */
    private static byte mapIntToB64(int i)
    {
        if (i < 0)
        {
            i += 256;
        }
        if (i < 26)
        {
            return (byte)(i + 65);
        }
        if (i < 52)
        {
            return (byte)(-26 + i + 97);
        }
        if (i < 62)
        {
            return (byte)(-52 + i + 48);
        }
        if (i == 62)
        {
            return 43;
        }
        if (i == 63)
        {
            return 47;
        } else
        {
            return 61;
        }
    }

    /**
     * PUB_KEY[0] is the modulus for both directions, PUB_KEY[1] the encrypt exponent and
     * PRI_KEY[2] the decrypt exponent. PRI_KEY[0] and PRI_KEY[1] are not read in this class.
     */
    static 
    {
        // Key values are placeholders.
        int pub[] = new int[2];
        pub[0] = 0;
        pub[1] = 0;
        PUB_KEY = pub;
        int pri[] = new int[3];
        pri[0] = 0;
        pri[1] = 0;
        pri[2] = 0;
        PRI_KEY = pri;
    }
}
