/*
 * Lets MultiLoaderFactory build a loader lazily and tell the factory when it has been replaced.
 */
package app.model;

import android.content.Context;

public interface LoaderFactory {
    Loader build(Context context, MultiLoaderFactory factory);

    /** Called when the factory is replaced in its MultiLoaderFactory. */
    void release();
}
