// Stand-in for the Alipay demo helper Rsa (com.alipay.client.security): a(content, privateKey) =
// sign with SHA1withRSA (UTF-8), Base64; null if the key is unusable. Real java.security.
package com.alipay.client.security;

public final class Rsa {
    private Rsa() {}

    public static String a(String content, String privateKey) {
        return RSASignature.a(content, privateKey, "UTF-8");
    }
}
