/*
 * Opens content, file and android.resource Uris itself with a UriFetcher on its Context, and
 * passes everything else to BaseUriLoader.
 */
package app.model;

import android.content.Context;
import android.net.Uri;

import app.fetch.Fetcher;
import app.fetch.UriFetcher;

/**
 * Opens local Uris itself through the Context's ContentResolver; remote ones go to the Uri loader.
 */
public class BaseContextUriLoader extends BaseUriLoader {
    protected final Context context;

    public BaseContextUriLoader(Context context, Loader uriLoader) {
        super(uriLoader);
        this.context = context;
    }

    @Override
    public Fetcher getFetcher(Object model) {
        Uri uri = toUri(model);
        if (uri != null && isLocal(uri))
            return new UriFetcher(context, uri);
        // A null Uri also ends up here, and BaseUriLoader returns null for it. The already
        // converted Uri is passed, and converting it again gives the same Uri.
        return super.getFetcher(uri);
    }
}
