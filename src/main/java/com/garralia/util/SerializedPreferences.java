/*
 * Stores ints, strings and Java-serialized objects in a named private SharedPreferences file,
 * fetching it by name on each call. Objects go through ObjectOutputStream, their bytes are mapped
 * one-to-one to characters with ISO-8859-1, and the result is URL-encoded so it can be kept as a
 * string preference. Reading reverses those steps. All writes use apply, so they are saved to disk
 * in the background.
 */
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

public class SerializedPreferences {
    Context context;
    String prefsName;

    public SerializedPreferences(Context context, String name) {
        this.context = context;
        this.prefsName = name;
    }

    private String serialize(Object obj) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(obj);
            // ISO-8859-1 turns each byte 0-255 into the char of the same value, so no byte is
            // lost; URL encoding then escapes non-ASCII chars. E.g. byte 0xAC becomes U+00AC and
            // then "%C2%AC".
            String encode = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");
            objectOutputStream.close();
            byteArrayOutputStream.close();
            return encode;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, which putObject hands to putString as the value.
            return null;
        }
    }

    private Object deserialize(String data) {
        Object obj = null;
        try {
            // URL decoding restores the chars, and ISO-8859-1 turns each one back into its
            // original byte.
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(URLDecoder.decode(data, "UTF-8").getBytes("ISO-8859-1"));
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
            objectInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            // A corrupt or unreadable value leaves the result null.
            e.printStackTrace();
        }
        return obj;
    }

    public Object getObject(String key) {
        Object obj = null;
        try {
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            // A missing key, an empty string, or a value stored as another type all give null;
            // getString throws ClassCastException for the last case, and it is caught below.
            if (sharedPreferences.contains(key)) {
                String string = sharedPreferences.getString(key, "");
                if (!TextUtils.isEmpty(string)) {
                    obj = deserialize(string);
                }
            }
        } catch (Exception e) {
        }
        return obj;
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory preferences at once, so a following getInt sees the value
        // before it reaches disk.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public void putObject(String key, Object obj) {
        try {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, serialize(obj)).apply();
        } catch (Exception e) {
        }
    }

    public void putString(String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        // A key stored as another type makes getInt throw ClassCastException, which is not caught
        // here.
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
