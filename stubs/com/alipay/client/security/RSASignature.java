// Stand-in for the Alipay demo helper RSASignature (com.alipay.client.security): real RSA with
// java.security, under the obfuscated names the app calls. It is only a helper; payment itself
// is confirmed by the app's server.
//   a(content, privateKey, charset) = sign: SHA1withRSA, Base64; null if the key is unusable.
//   a(content, privateKey)          = decrypt: Base64 RSA blocks (PKCS#1) with the private key.
// Keys are Base64 PKCS#8.
package com.alipay.client.security;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public final class RSASignature {
    private RSASignature() {}

    static PrivateKey privateKey(String key) throws Exception {
        byte[] der = Base64.getMimeDecoder().decode(key);
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
    }

    public static String a(String content, String privateKey, String charset) {
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(privateKey(privateKey));
            signature.update(charset == null || charset.isEmpty() ? content.getBytes() : content.getBytes(charset));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String a(String content, String privateKey) throws Exception {
        PrivateKey key = privateKey(privateKey);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        int block = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        byte[] data = Base64.getMimeDecoder().decode(content);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) {
            out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
        }
        return out.toString("UTF-8");
    }
}
