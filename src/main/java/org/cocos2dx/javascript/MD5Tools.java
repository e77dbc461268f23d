/*
 * Formats bytes as two lower-case hex digits each, optionally after an MD5 digest, and can put a
 * separator between each pair.
 */
package org.cocos2dx.javascript;

import java.security.MessageDigest;

/**
 * Hex helpers in lower case: the MD5 of some bytes, bytes as hex, and hex cut into pairs.
 */
public class MD5Tools {

    /**
     * Returns null when MD5 is not available.
     */
    public static String hexdigest(byte[] bytes) {
        try {
            // The 16-byte digest becomes 32 hex characters.
            return byte2hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String byte2hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The mask turns a signed byte such as -1 into 255, so it prints as "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * "a1b2c3" with ":" gives "a1:b2:c3".
     */
    public static String split(String hex, String separator) {
        StringBuilder pairs = new StringBuilder();
        // An empty string gives "". An odd length leaves a single last character, so "abc" gives
        // "ab:c".
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                pairs.append(separator);
            }
            pairs.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return pairs.toString();
    }
}
