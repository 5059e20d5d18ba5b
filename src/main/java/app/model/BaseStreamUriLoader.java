/*
 * Wraps the fetcher that BaseUriLoader chooses, so loadData returns an InputStream that closes the
 * descriptor when the stream is closed. cleanup is passed through to the wrapped fetcher.
 */
package app.model;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

import app.fetch.Fetcher;

/**
 * Like BaseUriLoader, but hands out an InputStream over the ParcelFileDescriptor of the Uri loader.
 */
public class BaseStreamUriLoader extends BaseUriLoader {
    public BaseStreamUriLoader(Loader uriLoader) {
        super(uriLoader);
    }

    @Override
    public Fetcher getFetcher(Object model) {
        final Fetcher fetcher = super.getFetcher(model);
        if (fetcher == null)
            return null;
        return new Fetcher() {
            @Override
            public Object loadData() throws IOException {
                // The wrapped fetcher's data must be a ParcelFileDescriptor; any other data throws
                // ClassCastException.
                return new ParcelFileDescriptor.AutoCloseInputStream((ParcelFileDescriptor) fetcher.loadData());
            }

            @Override
            public void cleanup() {
                fetcher.cleanup();
            }
        };
    }
}
