package com.garralia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Reads and writes one SharedPreferences file. Objects are stored as URL-encoded Java-serialized
 * strings.
 */
public class SerializedPreferences {
    Context context;
    String prefsName;

    public SerializedPreferences(Context context, String str) {
        this.context = context;
        this.prefsName = str;
    }

    private String serialize(Object obj) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            // ISO-8859-1 maps each byte to exactly one char, so the bytes survive the round trip.
            // URL encoding then makes the result plain ASCII text.
            String encode = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
            return encode;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the object cannot be serialized, for example when it is not
            // Serializable.
            return null;
        }
    }

    private Object deserialize(String str) {
        Object obj = null;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(URLDecoder.decode(str, "UTF-8").getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            // Returns null when the string cannot be decoded or the class cannot be read.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns null when the key is absent, its value is empty, or it cannot be read back.
     */
    public Object getObject(String str) {
        Object obj = null;
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            if (sharedPreferences.contains(str)) {
                String string = sharedPreferences.getString(str, "");
                if (!TextUtils.isEmpty(string)) {
                    obj = deserialize(string);
                }
            }
        } catch (Exception e) {
        }
        return obj;
    }

    public void putInt(String str, int i) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(str, i).apply();
    }

    public void putObject(String str, Object obj) {
        try {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(str, serialize(obj)).apply();
        } catch (Exception e) {
        }
    }

    public void putString(String str, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(str, value).apply();
    }

    public int getInt(String str, int i) {
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).getInt(str, i);
    }

    public String getString(String str, String defValue) {
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).getString(str, defValue);
    }
}
