/*
 * Loader built on BaseAssetUriLoader that supplies two kinds of fetcher: a UriFetcher for a Uri
 * and an AssetFetcher for a named asset. The base class decides which one a given model uses. The
 * nested factory builds the inner loader from the multi-factory for UrlModel to
 * ParcelFileDescriptor.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.fetch.AssetFetcher;
import app.fetch.Fetcher;
import app.fetch.UriFetcher;

import app.model.BaseAssetUriLoader;
import app.model.Loader;
import app.model.LoaderFactory;
import app.model.MultiLoaderFactory;
import app.model.UrlModel;

public class FileAssetUriLoader extends BaseAssetUriLoader implements Loader {
    public FileAssetUriLoader(Context context, Loader uriLoader) {
        super(context, uriLoader);
    }

    @Override
    protected Fetcher createUriFetcher(Context context, Uri uri) {
        return new UriFetcher(context, uri);
    }

    @Override
    protected Fetcher createAssetFetcher(Context context, String model) {
        // The fetcher receives only the application's AssetManager, not the passed context.
        return new AssetFetcher(context.getApplicationContext().getAssets(), model);
    }

    public static class FileAssetUriLoaderFactory implements LoaderFactory {

        @Override
        public Loader build(Context context, MultiLoaderFactory multiFactory) {
            return new FileAssetUriLoader(context, multiFactory.build(UrlModel.class, ParcelFileDescriptor.class));
        }

        /**
         * The factory keeps no state, so release has nothing to do.
         */
        @Override
        public void release() {

        }
    }
}
