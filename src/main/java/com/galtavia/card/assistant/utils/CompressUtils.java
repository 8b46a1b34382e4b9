/*
 * Packs text for transport and unpacks it again. compress gzips the UTF-8 bytes, Base64-encodes
 * them with Base64Util and then encrypts that text with DesUtils. decompress runs the same steps
 * backwards: it decrypts, Base64-decodes and gunzips with okio. The String and JSONObject
 * overloads differ only in where the text comes from.
 */
package com.galtavia.card.assistant.utils;

import android.util.Base64;

import okio.Okio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * description：压缩解密工具类
 */
public class CompressUtils {
    /**
     * 压缩
     * @param str 待压缩String
     * @return 压缩、Base64编码并加密后的String
     */
    public static String compress(String str) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("UTF-8"));
        gzip.flush();
        gzip.flush();
        // close must come before toByteArray because it writes the gzip trailer; a buffer read
        // earlier would not decompress.
        gzip.close();
        return DesUtils.encrypt(Base64Util.encode(out.toByteArray()));
    }


    /**
     * 压缩
     * @param jsonObject 待压缩jsonObject
     * @return 压缩后String
     */
    public static String compress(JSONObject jsonObject) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(jsonObject.toString().getBytes("UTF-8"));
        gzip.flush();
        gzip.flush();
        gzip.close();
        return DesUtils.encrypt(Base64Util.encode(out.toByteArray()));
    }


    /**
     * 解压
     * @param compressedStr 待解压String （已加密）
     * @return 解压后的String
     */
    public static String decompress(String compressedStr) throws Exception {
        // If decryption fails, DesUtils.decrypt returns null and the getBytes call throws, which
        // reaches the caller through throws Exception.
        byte[] compressed = Base64.decode(DesUtils.decrypt(compressedStr).getBytes("UTF-8"), Base64.NO_WRAP);

        okio.GzipSource gis = new okio.GzipSource(Okio.source(new ByteArrayInputStream(compressed)));
        okio.BufferedSource bufferedSources=Okio.buffer(gis);
        String retStr= bufferedSources.readString(Charset.forName("UTF-8"));
        bufferedSources.close();
        gis.close();
        return retStr;
    }

}
