/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters. It returns null if anything throws, including for a null input.
 */
package com.galtavia.card.assistant.utils;

import java.security.MessageDigest;

/**
 * description：MD5基本加密算法
 */
public class Md5Utils {

    /**
     * md5加密
     *
     * @param src 待加密字符串
     * @return 32位小写16进制md5字符串，失败返回null
     */
    public static final String md5(String src) {
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) { //   将每一个字节转换成 16 进制表示的字符
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the shift is masked. For example, 0xAB
                // becomes 0xFFFFFFAB, and >>> 4 followed by & 0xf gives 0xA, printed as a; the low
                // nibble then gives b.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
