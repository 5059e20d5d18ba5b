/*
 * Chooses a fetcher for a model once BaseUriLoader.toUri has turned it into a Uri. Asset paths,
 * other local Uris and remote addresses each take their own path, and subclasses supply the asset
 * and Uri fetchers.
 */
package app.model;

import android.content.Context;
import android.net.Uri;

import app.fetch.Fetcher;

/**
 * file:///android_asset/ paths go to an asset fetcher, other local Uris to a Uri fetcher, remote
 * ones as a UrlModel to the url loader.
 */
public abstract class BaseAssetUriLoader implements Loader {
    private static final String ASSET_PATH = "/android_asset/";
    private final Context context;
    private final Loader urlLoader;

    public BaseAssetUriLoader(Context context, Loader urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    @Override
    public Fetcher getFetcher(Object model) {
        Uri uri = BaseUriLoader.toUri(model);
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()) && uri.getPath() != null && uri.getPath().startsWith(ASSET_PATH))
            return createAssetFetcher(context, uri.getPath().substring(ASSET_PATH.length()));
        if (BaseUriLoader.isLocal(uri))
            return createUriFetcher(context, uri);
        // A remote Uri is passed on as a UrlModel of its string; with no url loader set, the
        // result is null.
        return urlLoader == null ? null : urlLoader.getFetcher(new UrlModel(uri.toString()));
    }

    protected abstract Fetcher createUriFetcher(Context context, Uri uri);

    protected abstract Fetcher createAssetFetcher(Context context, String model);
}
