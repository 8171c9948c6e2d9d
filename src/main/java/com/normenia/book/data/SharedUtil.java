/*
 * Static helpers over one private SharedPreferences file named "book", reached through the
 * application instance. They offer typed get and set per key, removal, and storage of Serializable
 * objects as Base64 text under a string key.
 */
package com.normenia.book.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.normenia.book.base.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharedUtil {

    /**
     * The file is looked up on every call. MyApplication.onCreate must have run first, because
     * getInstance returns null before then.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("book", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) { return prefs().getInt(key, defValue); }

    /**
     * apply writes to disk in the background, but a later get in the same process already sees the
     * new value.
     */
    public static void setInt(String key, int value) { prefs().edit().putInt(key, value).apply(); }

    public static String getString(String key, String defValue) { return prefs().getString(key, defValue); }

    public static void setString(String key, String value) { prefs().edit().putString(key, value).apply(); }

    public static boolean getBoolean(String key, boolean defValue) { return prefs().getBoolean(key, defValue); }

    public static void setBoolean(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }

    public static long getLong(String key, long defValue) { return prefs().getLong(key, defValue); }

    public static void removeData(String key) { prefs().edit().remove(key).apply(); }

    public static void serialize(Object object, String key) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        // NO_WRAP keeps the Base64 text on one line, and deSerialize decodes with the same flag.
        // An object that is not Serializable throws before anything is stored.
        setString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
    }

    public static Object deSerialize(String key) throws IOException, ClassNotFoundException {
        String text = getString(key, null);
        if (text == null) return null;
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * A missing key, bad Base64 and a class that no longer matches all come back as null. Callers
     * therefore cannot tell an absent value from an unreadable one.
     */
    public static Object getSerializeObject(String key) {
        try {
            return deSerialize(key);
        } catch (Exception e) {
            return null;
        }
    }
}
