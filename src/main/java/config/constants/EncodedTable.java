/*
 * Static constants: the codePairs string array and the lookup names for AES key and IV values.
 */
package config.constants;

public abstract class EncodedTable {
    public static String[] codePairs = {"120", "0", "196", "1", "213", "2", "2",};

    public abstract static class AesKeyNames {
        public static String aesKeyName = "aes_key";
        public static String aesIvName = "aes_iv";
    }
}
