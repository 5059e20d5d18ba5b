/*
 * Loader built on BaseStreamUriLoader around an inner loader. Its factory gets that inner loader
 * from the multi-factory for Uri to ParcelFileDescriptor and does not use the Context.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.model.BaseStreamUriLoader;
import app.model.Loader;
import app.model.LoaderFactory;
import app.model.MultiLoaderFactory;

public class StreamUriLoader extends BaseStreamUriLoader implements Loader {
    public StreamUriLoader(Loader uriLoader) {
        super(uriLoader);
    }

    public static class StreamUriLoaderFactory implements LoaderFactory {
        @Override
        public Loader build(Context context, MultiLoaderFactory factory) {
            return new StreamUriLoader(factory.build(Uri.class, ParcelFileDescriptor.class));
        }

        /**
         * The factory keeps no state, so release has nothing to do.
         */
        @Override
        public void release() {

        }
    }
}
