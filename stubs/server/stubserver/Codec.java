// Stand-in for the app's API server (the real one cannot be had here): the wire encoding.
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's encoding: "data" = 3DES(Base64(gzip(json))), Base64'd again; userId/authToken =
 * 3DES(text), Base64'd. The app puts a space after every 15 Base64 groups, so whitespace is
 * stripped before decoding; what this side writes is plain standard Base64.
 */
public final class Codec {
    /** The key string the app's DesUtils derives its key from. */
    static final String KEY_STRING = "YOUR_DES_KEY";
    private static final byte[] KEY = deriveKey(KEY_STRING);

    private Codec() {
    }

    /** First 24 bytes of the lowercase hex MD5 of the key string. */
    static byte[] deriveKey(String keyString) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(keyString.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md5) {
                hex.append(String.format("%02x", b & 0xff));
            }
            byte[] key = new byte[24];
            System.arraycopy(hex.toString().getBytes(StandardCharsets.US_ASCII), 0, key, 0, 24);
            return key;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] des(int mode, byte[] in) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "DESede"));
            return cipher.doFinal(in);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("DESede failed: " + e, e);
        }
    }

    private static byte[] base64Decode(String s) {
        return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
    }

    public static String encrypt(String text) {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String encrypted) {
        return new String(des(Cipher.DECRYPT_MODE, base64Decode(encrypted)), StandardCharsets.UTF_8);
    }

    public static String compress(String json) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(json.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return encrypt(Base64.getEncoder().encodeToString(out.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decompress(String data) {
        try {
            byte[] gz = base64Decode(decrypt(data));
            return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(gz))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException("not gzip data: " + e, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
