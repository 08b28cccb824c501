package com.garralia.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Write-through cache over SerializedPreferences. Each value read or written stays in memory for
 * the life of the object.
 */
public class CachedPreferences {
    private final Map<String, Object> values;
    private SerializedPreferences prefs;

    public CachedPreferences(Context context, String str) {
        this.values = new HashMap();
        this.prefs = new SerializedPreferences(context, str);
    }

    public int toggle(String str) {
        int i;
        if (this.values.containsKey(str)) {
            // The cast throws if this key was last stored with a non-integer value.
            i = (Integer) values.get(str);
        } else {
            i = this.prefs.getInt(str, 0);
        }
        // Any nonzero value toggles to 0, and 0 toggles to 1.
        int toggled = i == 0 ? 1 : 0;
        this.values.put(str, toggled);
        this.prefs.putInt(str, toggled);
        return toggled;
    }

    public int getInt(String str, int i) {
        if (this.values.containsKey(str)) {
            return (Integer) this.values.get(str);
        }
        // The default is cached when the key is absent. Later calls return it even if they pass a
        // different default.
        int value = this.prefs.getInt(str, i);
        this.values.put(str, value);
        return value;
    }

    public Object putObject(String str, Object obj) {
        this.prefs.putObject(str, obj);
        this.values.put(str, obj);
        return obj;
    }

    public String putString(String str, String value) {
        this.prefs.putString(str, value);
        this.values.put(str, value);
        return value;
    }

    public int getInt(String str) {
        if (this.values.containsKey(str)) {
            return (Integer) this.values.get(str);
        }
        int i = this.prefs.getInt(str, 0);
        this.values.put(str, i);
        return i;
    }

    public int putInt(String str, int i) {
        this.prefs.putInt(str, i);
        this.values.put(str, i);
        return i;
    }

    public int addInt(String str, int i) {
        int sum;
        if (this.values.containsKey(str)) {
            sum = (Integer) this.values.get(str);
        } else {
            sum = this.prefs.getInt(str, 0);
        }
        // The sum wraps around on int overflow.
        sum += i;
        this.prefs.putInt(str, sum);
        this.values.put(str, sum);
        return sum;
    }

    public String getString(String str) {
        if (this.values.containsKey(str)) {
            return (String) this.values.get(str);
        }
        String value = this.prefs.getString(str, null);
        // A missing key caches null, so later calls skip the preferences read.
        this.values.put(str, value);
        return value;
    }

    public Object getObject(String str) {
        if (this.values.containsKey(str)) {
            return this.values.get(str);
        }
        Object object = this.prefs.getObject(str);
        this.values.put(str, object);
        return object;
    }
}
