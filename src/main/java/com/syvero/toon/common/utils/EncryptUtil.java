/*
 * Encrypts UTF-8 text with DES in ECB mode with PKCS5 padding and returns Base64 text, and decode
 * reverses both steps. Any exception is printed and becomes null.
 */
package com.syvero.toon.common.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（密钥取 key 的前 8 字节），密文为 Base64 文本。失败或解密空输入时返回 null
 */
public class EncryptUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encode(String key, String plainText) {
        try {
            return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plainText.getBytes(UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decode(String key, String cipherText) {
        if (cipherText == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText)), UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads the first 8 key bytes and throws for shorter keys, which both public
        // methods turn into null. A new Cipher is built on every call.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF_8))));
        return cipher;
    }
}
