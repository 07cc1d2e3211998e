/*
 * Wraps one private SharedPreferences file named "monstermemo" in a process-wide instance. A
 * per-widget key is a prefix plus the id, so "sticky_42" holds the sticky index of widget 42.
 * App-wide keys hold the header and root themes, the service, mute and notice flags, and the last
 * share time. Every setter writes with apply(), which updates the in-memory values at once and
 * saves to disk in the background.
 */
package org.garvivo.android.monstermemo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. Per-widget values are keyed by the widget id.
 * MemoApplication calls init() once at start.
 */
public class PrefStore {
    /**
     * This is null until init runs, so getInstance returns null before then.
     */
    private static PrefStore instance;

    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getSharedPreferences("monstermemo", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        // Using the application context keeps the store from holding on to an activity. A second
        // init replaces the instance with a new one over the same file.
        instance = new PrefStore(context.getApplicationContext());
    }

    public static synchronized PrefStore getInstance() {
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public int getStickyIndex(int widgetId) {
        return prefs.getInt("sticky_" + widgetId, 0);
    }

    public void setStickyIndex(int widgetId, int index) {
        prefs.edit().putInt("sticky_" + widgetId, index).apply();
    }

    public void removeStickyIndex(int widgetId) {
        remove("sticky_" + widgetId);
    }

    public int getCharacterIndex(int widgetId) {
        return prefs.getInt("character_" + widgetId, 0);
    }

    public void setCharacterIndex(int widgetId, int index) {
        prefs.edit().putInt("character_" + widgetId, index).apply();
    }

    public void removeCharacterIndex(int widgetId) {
        remove("character_" + widgetId);
    }

    /** 0 large, 1 middle, 2 small, 3 extra large. */
    public int getTextSize(int widgetId) {
        // The default of 1 is middle, so a new widget uses 15 sp through MainActivity.TEXT_SIZES.
        return prefs.getInt("text_size_" + widgetId, 1);
    }

    public void setTextSize(int widgetId, int sizeIndex) {
        prefs.edit().putInt("text_size_" + widgetId, sizeIndex).apply();
    }

    public void removeTextSize(int widgetId) {
        remove("text_size_" + widgetId);
    }

    /** A colour string that Color.parseColor reads. */
    public String getColor(int widgetId) {
        return prefs.getString("color_" + widgetId, "#000000");
    }

    public void removeColor(int widgetId) {
        remove("color_" + widgetId);
    }

    public String getText(int widgetId) {
        // The empty-string default is what MainActivity.refreshPreview treats as no memo,
        // replacing it with the hint.
        return prefs.getString("text_" + widgetId, "");
    }

    public void setText(int widgetId, String text) {
        prefs.edit().putString("text_" + widgetId, text).apply();
    }

    public void removeText(int widgetId) {
        remove("text_" + widgetId);
    }

    /**
     * Removes all five per-widget keys, so each getter falls back to its default: sticky 0,
     * character 0, size 1, black and empty text. Theme and flag settings are left alone.
     */
    public void resetWidget(int widgetId) {
        removeStickyIndex(widgetId);
        removeCharacterIndex(widgetId);
        removeTextSize(widgetId);
        removeColor(widgetId);
        removeText(widgetId);
    }

    public int getHeaderIndex() {
        return prefs.getInt("header_index", 0);
    }

    public void setHeaderIndex(int index) {
        prefs.edit().putInt("header_index", index).apply();
    }

    public int getRootIndex() {
        return prefs.getInt("root_index", 0);
    }

    public void setRootIndex(int index) {
        prefs.edit().putInt("root_index", index).apply();
    }

    public boolean isServiceEnabled() {
        return prefs.getBoolean("service", false);
    }

    public void setServiceEnabled(boolean enabled) {
        prefs.edit().putBoolean("service", enabled).apply();
    }

    /**
     * Mute is stored as "muted", and isSoundEnabled inverts it, so a fresh install has sound on.
     */
    public void setMuted(boolean muted) {
        prefs.edit().putBoolean("muted", muted).apply();
    }

    /** Sound on: the effects play unless muted. */
    public boolean isSoundEnabled() {
        return !prefs.getBoolean("muted", false);
    }

    public void setNotifyEnabled(boolean enabled) {
        prefs.edit().putBoolean("notify", enabled).apply();
    }

    /** Notices on: the house ad is shown in the task-kill panel. */
    public boolean shouldShowAd() {
        // This defaults to true, so the notices toggle starts checked until the user turns it off.
        return prefs.getBoolean("notify", true);
    }

    public void setLastShareTime(long time) {
        prefs.edit().putLong("last_share_time", time).apply();
    }
}
