/*
 * Runs DES over strings: encryption takes the UTF-8 bytes of the text and returns Base64 text, and
 * decryption Base64-decodes its input and returns the decrypted bytes as a string; both wrappers
 * go through desCrypt with the matching Cipher mode.
 */
package codec;

import com.orhanobut.logger.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public abstract class DesUtil {

    public static String desCrypt(int mode, String source, String keyString) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyString.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(mode, key);
            byte[] sourceBytes = mode == Cipher.DECRYPT_MODE ? Base64Util2.decode(source) : source.getBytes("UTF-8");
            byte[] bytes = cipher.doFinal(sourceBytes);
            return mode == Cipher.DECRYPT_MODE ? new String(bytes) : Base64Util2.encode(bytes);
        } catch (Exception e) {
            Logger.e(e, "");
            // Any failure, such as an unusable key or input that is not valid Base64, is logged
            // and gives null instead of an exception.
            return null;
        }
    }

    public static String desEncrypt(String plainText, String keyString) {
        return desCrypt(Cipher.ENCRYPT_MODE, plainText, keyString);
    }

    public static String desDecrypt(String keyString, String plainText) {
        return desCrypt(Cipher.DECRYPT_MODE, keyString, plainText);
    }
}
