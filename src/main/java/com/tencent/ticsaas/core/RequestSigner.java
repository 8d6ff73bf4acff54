/*
 * Builds the signature as lower-case hex of the 16-byte MD5 digest, two characters per byte. If
 * the platform has no MD5, it returns an empty string instead of throwing.
 */
package com.tencent.ticsaas.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request body: the lower-case hex MD5 of its UTF-8 bytes.
 */
public class RequestSigner {

    public static String sign(String json) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(json.getBytes(StandardCharsets.UTF_8));
            StringBuilder sign = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns each signed byte into 0 to 255, so -1 prints as "ff".
                sign.append(String.format("%02x", b & 0xff));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
