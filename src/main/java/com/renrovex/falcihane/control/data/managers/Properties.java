/*
 * Wraps the app's default SharedPreferences. The getters read stored values directly. The remove,
 * clear and put methods queue changes on one editor, which is created on the first write and kept
 * in a field. Nothing queued is written until save commits it, and the getters do not see it
 * before then. Callers must therefore end a batch of writes by calling save on the same instance.
 */
package com.renrovex.falcihane.control.data.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Properties {

    SharedPreferences preferences;
    /**
     * Stays null until the first write, so an instance that is only read never opens an editor.
     */
    SharedPreferences.Editor editor;

    /**
     * Private, so instances come only from open; each call builds a new wrapper with its own
     * pending editor.
     */
    private Properties(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static Properties open(Context context) {
        return new Properties(context);
    }

    /**
     * Creates the shared editor lazily; every mutating method calls this first so its change lands
     * in the same batch.
     */
    private void assertEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
    }

    public boolean contains(String prop) {
        return preferences.contains(prop);
    }

    public void remove(String prop) {
        assertEditor();
        editor.remove(prop);
    }

    public void clear() {
        assertEditor();
        // The editor applies clear before any queued puts at commit time, whatever the call order,
        // so puts in the same batch survive.
        editor.clear();
    }

    public boolean getBoolean(String prop, boolean defaultValue) {
        return preferences.getBoolean(prop, defaultValue);
    }

    public void putBoolean(String prop, boolean value) {
        assertEditor();
        editor.putBoolean(prop, value);
    }

    public int getInt(String prop, int defaultValue) {
        return preferences.getInt(prop, defaultValue);
    }

    public void putInt(String prop, int value) {
        assertEditor();
        editor.putInt(prop, value);
    }

    public long getLong(String prop, long defaultValue) {
        return preferences.getLong(prop, defaultValue);
    }

    public void putLong(String prop, long value) {
        assertEditor();
        editor.putLong(prop, value);
    }

    public float getFloat(String prop, float defaultValue) {
        return preferences.getFloat(prop, defaultValue);
    }

    public void putFloat(String prop, float value) {
        assertEditor();
        editor.putFloat(prop, value);
    }

    public String getString(String prop, String defaultValue) {
        return preferences.getString(prop, defaultValue);
    }

    public void putString(String prop, String value) {
        assertEditor();
        editor.putString(prop, value);
    }

    /**
     * Returns without touching storage when no write was queued. commit writes synchronously and
     * its boolean result is ignored.
     */
    public void save() {
        if (editor != null) {
            editor.commit();
        }
    }

}
