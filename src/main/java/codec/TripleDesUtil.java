/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding, keyed by the raw bytes of
 * the key string. encryptToBase64 encrypts and then encodes; decryptFromBase64 decodes and then
 * decrypts, so the two are inverses. Every failure is rethrown as IllegalStateException carrying
 * the original cause.
 */
package codec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (CBC, 全零 IV) 加解密, 文本形式为 Base64
 */
public abstract class TripleDesUtil {
    private static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public static String encryptToBase64(String key, String plaintext) {
        String output = null;
        try {
            // getBytes here and new String on decrypt both use the platform default charset, so
            // text only round-trips when both sides share that charset.
            byte[] encoded = encrypt(key, plaintext.getBytes());
            output = Base64Util2.encode(encoded);
        } catch (Exception e) {
            // An IllegalStateException from encrypt is wrapped again here, so callers see a nested
            // cause chain.
            throw new IllegalStateException("3DES encrypt failed", e);
        }
        return output;
    }

    public static byte[] encrypt(String key, byte[] data) {
        byte[] encoded = null;
        try {
            // If the key string's bytes are not a length DESede accepts, init fails, and that
            // failure surfaces as IllegalStateException.
            SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
            // encrypt and decrypt both build this same eight-byte IV. That is why decrypt can
            // reverse encrypt without an IV being stored alongside the ciphertext.
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化密码
            // 加密模式
            cipher.init(Cipher.ENCRYPT_MODE, deskey, iv);
            // 加密原文,加密
            encoded = cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("3DES encrypt failed", e);
        }
        return encoded;
    }


    public static String decryptFromBase64(String key, String data) {
        String output = null;
        try {
            byte[] decode2 = Base64Util2.decode(data);
            byte[] decrypt = decrypt(key, decode2);
            output = new String(decrypt);
        } catch (Exception e) {
            throw new IllegalStateException("3DES decrypt failed", e);
        }
        return output;
    }

    public static byte[] decrypt(String key, byte[] data) {
        byte[] decoded = null;
        try {
            SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DESede");
            IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 初始化密码
            cipher.init(Cipher.DECRYPT_MODE, deskey, iv);
            // 加密转换，解密
            decoded = cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("3DES decrypt failed", e);
        }
        return decoded;
    }
}
