/*
 * Stores strings and whole objects in the app's default SharedPreferences through App.instance.
 * serialize Java-serializes and Base64-encodes an object before putObject saves it, and getObject
 * reverses this with deserialize; EventBus reads the cached user this way. Every write uses
 * commit, so it finishes on the calling thread before returning, and its success result is
 * ignored.
 */
package com.galtavia.card.assistant.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.galtavia.card.assistant.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * description：sp 工具类
 */
public class PreferenceUtils {

    /**
     * 序列化，失败返回空字符串
     */
    public static String serialize(Object object) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        String serStr = "";

        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // The object graph must be Serializable; otherwise writeObject throws an IOException
            // and the empty string is returned.
            oos.writeObject(object);
            byte[] bytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks, and decoding with DEFAULT in deserialize accepts
            // them.
            serStr = new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (baos != null)
                    baos.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return serStr;
    }

    /**
     * 移除
     */
    public static void remove(String key) {
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().remove(key).commit();
    }

    /**
     * put bean
     */
    public static void putObject(String key, Object object) {
        // A failed serialization still stores the empty string, which getObject later turns into
        // null.
        String val = serialize(object);
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putString(key, val).commit();
    }

    /**
     * put String
     */
    public static void putString(String key, String vals) {
        PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putString(key, vals).commit();
    }

    /**
     * get String
     */
    public static String getString(String key) {
        // A missing key gives the empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(App.instance).getString(key, "");
    }


    /**
     * get bean
     */
    public static <T> T getObject(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
        // Absent keys return null without decoding; present ones must hold text produced by
        // serialize.
        if (prefs.contains(key)) {
            String val = prefs.getString(key, null);
            return deserialize(val);
        } else {
            return null;
        }
    }

    /**
     * 反序列化
     */
    public static <T> T deserialize(String serStr) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        T object = null;

        // The catch order matters: StreamCorruptedException is a subclass of IOException, so it
        // must be caught first. Every failure prints its stack trace and leaves the result null.
        try {
            // The empty string decodes to no bytes, and the ObjectInputStream constructor then
            // throws EOFException, caught as an IOException, so the result is null.
            byte[] bytes = Base64.decode(serStr, Base64.DEFAULT);
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            // The cast is unchecked, so a stored object of another type fails with
            // ClassCastException only where the caller assigns it.
            object = (T) ois.readObject();
        } catch (StreamCorruptedException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return object;
    }


}
