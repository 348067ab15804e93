/*
 * Both public methods feed bytes to a fresh digest from md5() and pass the 16-byte result to
 * toHex; the file form streams 8 KB blocks so the whole file never sits in memory.
 */
package com.briretra.baseproject.utils.encryption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits, of a string (UTF-8) or of a file's bytes; used for the
 * Baidu translation signatures.
 */
public class MD5Utils {

    public static String encryptMD5(String text) {
        MessageDigest md5 = md5();
        // A null text throws NullPointerException here.
        return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Null when the file cannot be read. */
    public static String getFileMD5(File file) {
        MessageDigest md5 = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The digest is taken only after the whole file has been read.
        return toHex(md5.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this should not happen.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask drops the sign that the shift carries over, so byte -1 (0xFF) gives "f"
            // then "f", not a negative digit.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
