/*
 * Hashes a string's UTF-8 bytes with MD5 into uppercase hex; MD5EncodeTwo gives the same result.
 */
package com.ellara.light.publicutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * UTF-8字节的MD5，大写十六进制
     */
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two zero-padded digits per byte, so 0x0A gives "0A" and MD5's 16 bytes always
                // give 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String MD5EncodeTwo(String text) {
        return MD5Encode(text);
    }
}
