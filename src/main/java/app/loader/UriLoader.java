/*
 * Loader built on BaseUriLoader that wraps an inner loader. Its factory gets that inner loader
 * from the multi-factory for Uri to ParcelFileDescriptor, and release does nothing.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.model.BaseUriLoader;
import app.model.Loader;
import app.model.LoaderFactory;
import app.model.MultiLoaderFactory;

public class UriLoader extends BaseUriLoader implements Loader {
    public UriLoader(Loader realLoader) {
        super(realLoader);
    }

    public static class UriLoaderFactory implements LoaderFactory {
        @Override
        public Loader build(Context context, MultiLoaderFactory factory) {
            return new UriLoader(factory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void release() {

        }
    }
}
