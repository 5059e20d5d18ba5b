/*
 * Loader built on BaseContextUriLoader from a Context and an inner loader. Its factory gets that
 * inner loader from the multi-factory for Uri to ParcelFileDescriptor.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.model.BaseContextUriLoader;
import app.model.Loader;
import app.model.LoaderFactory;
import app.model.MultiLoaderFactory;

public class ContextUriLoader extends BaseContextUriLoader implements Loader {
    public ContextUriLoader(Context context, Loader uriLoader) {
        super(context, uriLoader);
    }

    public static class ContextUriLoaderFactory implements LoaderFactory {
        @Override
        public Loader build(Context context, MultiLoaderFactory factory) {
            return new ContextUriLoader(context, factory.build(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * The factory holds no state, so there is nothing to release.
         */
        @Override
        public void release() {

        }
    }
}
