/*
 * Encrypts and decrypts strings with Triple DES under one key built once when the class loads.
 * encrypt returns the ciphertext as Base64 text, and decrypt takes that text back. Both print the
 * stack trace and return null on any cipher error, and CompressUtils layers these calls over its
 * gzip steps.
 */
package com.galtavia.card.assistant.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * description：DESede(3DES) 对称加密算法
 */
public class DesUtils {
    /**
     * Built by buildKey on first use of the class, so every call shares the same 24 bytes.
     */
    private static final byte[] desKey = buildKey("YOUR_DES_KEY");

    /**
     * 生成密匙：取key的md5字符串的前24个字节
     */
    public static byte[] buildKey(String key) {
        // The 32-character hex MD5 string becomes 32 bytes, and the first 24 form the three 8-byte
        // DESede subkeys; a null MD5 result would make this line throw.
        byte[] src = Md5Utils.md5(key).getBytes();
        byte[] keyBuild = new byte[24];
        for (int i = 0; i < 24; i++) {
            keyBuild[i] = src[i];
        }
        return keyBuild;
    }

    /**
     * 用默认的key对内容进行DESede加密
     *
     * @param content 待加密内容
     * @return Base64编码后的密文，失败返回null
     */
    public static String encrypt(String content) {
        byte[] src = content.getBytes();
        try {
            // 生成密钥设置加密算法为DESede
            SecretKeySpec securekey = new SecretKeySpec(desKey, "DESede");
            // 创建一个密码组件，用它来实际进行加密操作
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            // 加密数据，返回数据
            byte[] encrypted = cipher.doFinal(src);
            // PKCS5 padding rounds the plaintext up to the next multiple of 8 bytes, so 20 input
            // bytes give 24 bytes of ciphertext and 16 give 24 as well.
            return Base64Util.encode(encrypted);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }


    /**
     * 用默认的key对内容进行DESede解密
     *
     * @param content 待解密内容（Base64编码的密文）
     * @return 解密后的内容，失败返回null
     */
    public static String decrypt(String content) {
        // Runs outside the try, so any exception from decoding propagates instead of producing
        // null.
        byte[] encryptedBytes = Base64Util.decode(content);
        try {
            // 生成密钥设置加密算法为DESede
            SecretKeySpec securekey = new SecretKeySpec(desKey, "DESede");
            // 创建一个密码组件，用它来实际进行解密操作
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
