/*
 * SHA-1 hashing of text into a fixed-width lowercase hex string; hashCredential simply delegates
 * to hashPassword.
 */
package com.alsadex.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static String hashCredential(String text) {
        return hashPassword(text);
    }

    // Lowercase hex SHA-1 of the UTF-8 text (40 digits).
    public static String hashPassword(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            // %040x restores the leading zeros that BigInteger drops, and signum 1 keeps a digest
            // whose top bit is set from turning negative.
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-1, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
