/*
 * Puts an in-memory map in front of SerializedPreferences so that once a key has been read, later
 * reads skip storage. Every write goes to storage first and then to the map, and every read that
 * misses the map caches what storage returned. That includes null or a default for keys that were
 * never stored. Values are cast on the way out, so each key must be used with one type only.
 */
package com.garralia.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CachedPreferences {
    /**
     * Holds Integer, String or any object, depending on which method last touched the key; reading
     * it back with another type's getter throws ClassCastException.
     */
    private final Map<String, Object> values;
    private SerializedPreferences prefs;

    public CachedPreferences(Context context, String name) {
        this.values = new HashMap();
        this.prefs = new SerializedPreferences(context, name);
    }

    /**
     * Flips between 0 and 1: 0 or a missing key becomes 1, and any other value, e.g. 5, becomes 0;
     * the new value is stored and returned.
     */
    public int toggle(String key) {
        int value;
        if (this.values.containsKey(key)) {
            value = (Integer) values.get(key);
        } else {
            value = this.prefs.getInt(key, 0);
        }
        int toggled = value == 0 ? 1 : 0;
        this.values.put(key, toggled);
        this.prefs.putInt(key, toggled);
        return toggled;
    }

    /**
     * The default is cached on a miss, so a later call with a different default still returns the
     * first one.
     */
    public int getInt(String key, int defValue) {
        if (this.values.containsKey(key)) {
            return (Integer) this.values.get(key);
        }
        int value = this.prefs.getInt(key, defValue);
        this.values.put(key, value);
        return value;
    }

    public Object putObject(String key, Object value) {
        this.prefs.putObject(key, value);
        this.values.put(key, value);
        return value;
    }

    public String putString(String key, String value) {
        this.prefs.putString(key, value);
        this.values.put(key, value);
        return value;
    }

    public int getInt(String key) {
        if (this.values.containsKey(key)) {
            return (Integer) this.values.get(key);
        }
        int value = this.prefs.getInt(key, 0);
        this.values.put(key, value);
        return value;
    }

    public int putInt(String key, int value) {
        this.prefs.putInt(key, value);
        this.values.put(key, value);
        return value;
    }

    /**
     * A missing key counts as 0; e.g. a stored 3 with delta -1 stores and returns 2, and results
     * past the int range wrap around.
     */
    public int addInt(String key, int delta) {
        int sum;
        if (this.values.containsKey(key)) {
            sum = (Integer) this.values.get(key);
        } else {
            sum = this.prefs.getInt(key, 0);
        }
        sum += delta;
        this.prefs.putInt(key, sum);
        this.values.put(key, sum);
        return sum;
    }

    public String getString(String key) {
        if (this.values.containsKey(key)) {
            return (String) this.values.get(key);
        }
        // A missing key caches null, so later calls return null without reading storage again.
        String value = this.prefs.getString(key, null);
        this.values.put(key, value);
        return value;
    }

    public Object getObject(String key) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        // Deserialization failures come back as null and are cached just like a missing key.
        Object object = this.prefs.getObject(key);
        this.values.put(key, object);
        return object;
    }
}
