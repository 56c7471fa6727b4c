package com.talvavo.magiconnectsdk.core.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

    /**
     * AES (ECB, PKCS5 填充)，密钥为 Constant.key；失败时返回 null
     */
    public static class AES {
        public static byte[] encrypt(byte[] data, byte[] key) {
            return doFinal(Cipher.ENCRYPT_MODE, data, key);
        }

        public static byte[] decrypt(byte[] data, byte[] key) {
            return doFinal(Cipher.DECRYPT_MODE, data, key);
        }

        private static byte[] doFinal(int mode, byte[] data, byte[] key) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(mode, new SecretKeySpec(key, "AES"));
                return cipher.doFinal(data);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
