/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 text, using PKCS#1 v1.5
 * padding. loadPublicKey first turns the key text into a PublicKey. Plaintext longer than one RSA
 * block is cut into chunks, each chunk is encrypted on its own, and the ciphertexts are
 * concatenated. Any failure is logged and gives null.
 */
package codec;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public abstract class RsaUtil {

    /**
     * RSA加密数据
     * 处理明文过长的问题
     *
     * @param plainData 待加密明文字符串
     * @param key       公钥
     * @return 密文字节数组
     */
    public static byte[] encrypt(String plainData, String key) {
        byte[] output = null;
        ByteArrayOutputStream out = null;
        try {
            PublicKey publicKey = loadPublicKey("RSA", key);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] dataBytes = plainData.getBytes("UTF-8");
            // The chunk limit is the modulus length in bytes minus the 11 bytes PKCS#1 padding
            // needs. For a 1024-bit key that is (1024+7)/8 - 11 = 117 bytes.
            int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;
            out = new ByteArrayOutputStream();
            for (int i = 0; i < dataBytes.length; i += blockSize) {
                // The last chunk takes whatever remains: 300 bytes with blockSize 117 give chunks
                // of 117, 117 and 66. Each chunk yields one modulus-sized block, so a 1024-bit key
                // gives 384 output bytes. Empty input skips the loop and returns an empty array.
                int chunkSize = (dataBytes.length - i < blockSize) ? (dataBytes.length - i) : blockSize;
                byte[] doFinal = cipher.doFinal(dataBytes, i, chunkSize);
                out.write(doFinal);
            }
            output = out.toByteArray();
        } catch (Exception e) {
            Logger.e(e, "");
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.e(e, "");
                }
            }
        }
        return output;
    }

    /**
     * 加载公钥
     *
     * @param loadPath 公钥生产算法
     * @return 公钥对象
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     */
    private static PublicKey loadPublicKey(String loadPath, String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] bytes = Base64Util2.decode(key);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance(loadPath);
        return keyFactory.generatePublic(x509KeySpec);
    }
}
