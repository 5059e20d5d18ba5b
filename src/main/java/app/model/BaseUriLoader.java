/*
 * Turns a model into a Uri and forwards it to the loader it wraps; subclasses reuse toUri and
 * isLocal to pick their own fetchers. Returns null when the model cannot be turned into a Uri or
 * no loader is set.
 */
package app.model;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;

import app.fetch.Fetcher;

/**
 * Turns a Uri, a File or a path/uri String into a Uri and hands it to the Uri loader.
 */
public class BaseUriLoader implements Loader {
    protected final Loader uriLoader;

    public BaseUriLoader(Loader uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public Fetcher getFetcher(Object model) {
        Uri uri = toUri(model);
        return uri == null || uriLoader == null ? null : uriLoader.getFetcher(uri);
    }

    static Uri toUri(Object model) {
        if (model instanceof Uri)
            return (Uri) model;
        if (model instanceof File)
            return Uri.fromFile((File) model);
        // Other types, null and the empty string all give null.
        if (!(model instanceof String) || ((String) model).isEmpty())
            return null;
        String path = (String) model;
        Uri uri = Uri.parse(path);
        return path.startsWith("/") || uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }

    /** content, file and android.resource Uris are opened on the device. */
    static boolean isLocal(Uri uri) {
        String scheme = uri.getScheme();
        // Every other scheme, and a missing one, counts as remote.
        return ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }
}
