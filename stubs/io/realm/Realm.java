// Stand-in for io.realm.Realm (Realm Java), whose native core cannot load on a desktop JVM. The
// store is a JSON file in the app's files dir, {"<class simple name>": [{"<field>": value, ...}]},
// first copied from the configuration's asset; queries read it into new objects by reflection.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Realm implements Closeable {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final JSONObject tables;
    private boolean closed;

    private Realm(JSONObject tables) {
        this.tables = tables;
    }

    /** Keeps the application context. */
    public static synchronized void init(Context c) {
        // Unlike Realm Java, init sets no default configuration here, so getDefaultInstance throws
        // until setDefaultConfiguration is called.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    /** Removes the copy; false only when it exists and could not be removed. */
    public static synchronized boolean deleteRealm(RealmConfiguration config) {
        File file = file(config);
        // There is no check that the store is still open, unlike Realm Java, which throws
        // IllegalStateException when deleting an open Realm.
        return !file.exists() || file.delete();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration config) {
        defaultConfiguration = config;
    }

    /** Opens the default store, copying its asset first when the file is missing. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and Realm.setDefaultConfiguration(config) first");
        }
        File file = file(defaultConfiguration);
        try {
            if (!file.exists() && defaultConfiguration.assetFile != null) {
                try (InputStream in = context.getAssets().open(defaultConfiguration.assetFile);
                     OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
            }
            String text = file.exists()
                    ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "{}";
            // Each call reads the file into a new, unshared instance, and nothing is ever written
            // back, so the objects are detached copies rather than Realm's live managed objects.
            return new Realm(new JSONObject(text));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot open " + file, e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        if (closed) {
            throw new IllegalStateException("This store has already been closed");
        }
        JSONArray rows = tables.optJSONArray(type.getSimpleName());
        List<E> items = new ArrayList<>();
        try {
            for (int i = 0; rows != null && i < rows.length(); i++) {
                items.add(read(type, rows.getJSONObject(i)));
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + type.getSimpleName(), e);
        }
        return new RealmQuery<>(type, items);
    }

    @Override
    public void close() {
        // Only sets a flag; Realm Java counts open instances per thread and closes the store when
        // the last one is closed.
        closed = true;
    }

    private static File file(RealmConfiguration config) {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new File(context.getFilesDir(), config.fileName);
    }

    private static <E> E read(Class<E> type, JSONObject row)
            throws JSONException, ReflectiveOperationException {
        Constructor<E> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        E item = constructor.newInstance();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Field f = field(type, key);
            Class<?> t = f.getType();
            Object value;
            if (row.isNull(key)) {
                value = null;
            } else if (t == Integer.class || t == int.class) {
                value = row.getInt(key);
            } else if (t == Long.class || t == long.class) {
                value = row.getLong(key);
            } else if (t == Boolean.class || t == boolean.class) {
                value = row.getBoolean(key);
            } else if (t == String.class) {
                value = row.getString(key);
            } else {
                throw new IllegalStateException("Unsupported type of " + type.getSimpleName() + "." + key);
            }
            if (value != null || !t.isPrimitive()) {
                f.set(item, value);
            }
        }
        return item;
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + type.getSimpleName());
    }

    static Object get(Field f, Object item) {
        try {
            return f.get(item);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
