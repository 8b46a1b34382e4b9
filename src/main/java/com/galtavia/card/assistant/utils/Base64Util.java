/*
 * Converts between bytes and standard Base64 text, using the A–Z, a–z, 0–9, +, / alphabet and =
 * padding. encode packs each three input bytes into four characters and adds a space after every
 * fifteenth group. decodeToStream skips spaces and control characters before each four-character
 * group, so text from encode decodes back to the same bytes, and decode collects those bytes in
 * memory.
 */
package com.galtavia.card.assistant.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {

    static private final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    /**
     * Maps one Base64 character to its 6-bit value by its offset within its range, e.g. 'c' gives
     * 99 - 97 + 26 = 28; '=' counts as zero so padded groups still combine, and any other
     * character throws.
     */
    static private int decodeSextet(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            return ((int) ch) - 65;
        } else if (ch >= 'a' && ch <= 'z') {
            return ((int) ch) - 97 + 26;
        } else if (ch >= '0' && ch <= '9') {
            return ((int) ch) - 48 + 26 + 26;
        } else {
            switch (ch) {
                case '+':
                    return 62;
                case '/':
                    return 63;
                case '=':
                    return 0;
                default:
                    throw new RuntimeException("unexpected code: " + ch);
            }
        }
    }

    /**
     * Encodes bytes into Base64
     *
     * @param binaryData Array containing binaryData
     * @return Encoded Base64 string
     */
    public static String encode(byte[] binaryData) {

        StringBuffer sb = new StringBuffer(binaryData.length * 3 / 2);

        int ip = 0;
        int i0;
        int i1;
        int i2;
        int o0;
        int o1;
        int o2;
        int o3;

        // encode 3 sequences
        int i3 = 0;
        for (int i = 0; ip <= (binaryData.length - 3); i++) {
            // Masking with 0xff turns the signed byte into 0–255 so the right shifts below bring
            // in no sign bits.
            i0 = binaryData[ip++] & 0xff;
            i1 = binaryData[ip++] & 0xff;
            i2 = binaryData[ip++] & 0xff;
            // Worked example: bytes 77, 97, 110 give sextets 19, 22, 5, 46, which the alphabet
            // turns into "TWFu".
            o0 = i0 >> 2;
            o1 = ((i0 & 3) << 4) | (i1 >> 4);
            o2 = ((i1 & 0xf) << 2) | (i2 >> 6);
            o3 = i2 & 0x3F;

            sb.append(ALPHABET[o0]);
            sb.append(ALPHABET[o1]);
            sb.append(ALPHABET[o2]);
            sb.append(ALPHABET[o3]);
            // 每 15 组后插入一个空格
            if (i3++ >= 57 / 4) {
                sb.append(" ");
                i3 = 0;
            }
        }

        if (ip == binaryData.length - 2) {
            // two bytes left
            i0 = binaryData[ip++] & 0xff;
            i1 = binaryData[ip++] & 0xff;
            o0 = i0 >> 2;
            o1 = ((i0 & 3) << 4) | (i1 >> 4);
            o2 = ((i1 & 0xf) << 2);
            sb.append(ALPHABET[o0]);
            sb.append(ALPHABET[o1]);
            sb.append(ALPHABET[o2]);
            sb.append("=");

        } else if (ip == binaryData.length - 1) {
            // one byte left
            i0 = binaryData[ip++] & 0xff;
            o0 = i0 >> 2;
            o1 = ((i0 & 3) << 4);
            sb.append(ALPHABET[o0]);
            sb.append(ALPHABET[o1]);
            sb.append("==");
        }

        return sb.toString();
    }

    private static void decodeToStream(String s, OutputStream out) throws IOException {
        int i = 0;
        int len = s.length();

        while (true) {
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }

            if (i == len) {
                break;
            }

            // Four characters must remain from i onward, otherwise charAt throws. Decoding "TWE="
            // yields bytes 77 and 97 and then stops at the padding.
            int tri = (decodeSextet(s.charAt(i)) << 18) + (decodeSextet(s.charAt(i + 1)) << 12)
                    + (decodeSextet(s.charAt(i + 2)) << 6) + (decodeSextet(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // Padding ends decoding, so nothing after the first padded group is read.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            out.write(tri & 255);

            i += 4;
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeToStream(s, bos);
        } catch (IOException e) {
            // ByteArrayOutputStream's write declares no IOException, so this branch only meets the
            // checked signature; bad characters surface as the RuntimeException from decodeSextet
            // instead.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }
}
