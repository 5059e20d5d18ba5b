/*
 * Keeps one registered factory and at most one built loader per pair of model class and data
 * class. register replaces both, and build fills the loader cache on first use. Both methods are
 * synchronized on the instance.
 */
package app.model;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loader factories by (model class, data class); each loader is built once, on first request.
 */
public class MultiLoaderFactory {
    private final Context context;
    /**
     * The keys are two-element lists, which compare by content, so equal class pairs find the same
     * entry.
     */
    private final Map<List<Class<?>>, LoaderFactory> factories = new HashMap<>();
    private final Map<List<Class<?>>, Loader> loaders = new HashMap<>();

    public MultiLoaderFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void register(Class<?> modelClass, Class<?> dataClass, LoaderFactory factory) {
        List<Class<?>> key = Arrays.asList(modelClass, dataClass);
        // The cached loader is dropped so the next build uses the new factory; the replaced
        // factory is then released.
        loaders.remove(key);
        LoaderFactory previous = factories.put(key, factory);
        if (previous != null)
            previous.release();
    }

    /** Null when no factory is registered for the pair. */
    public synchronized Loader build(Class<?> modelClass, Class<?> dataClass) {
        List<Class<?>> key = Arrays.asList(modelClass, dataClass);
        Loader loader = loaders.get(key);
        if (loader == null) {
            LoaderFactory factory = factories.get(key);
            if (factory == null)
                return null;
            // The factory receives this instance, so its loader can build other loaders here. Such
            // a nested call runs while the lock is held, which works because Java monitors are
            // reentrant.
            loader = factory.build(context, this);
            loaders.put(key, loader);
        }
        return loader;
    }
}
