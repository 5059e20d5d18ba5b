/*
 * Opens a Uri read-only through the ContentResolver and keeps the descriptor. Callers call
 * loadData, use the returned ParcelFileDescriptor, then call cleanup to close it.
 */
package app.fetch;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a local (content, file or android.resource) Uri through the ContentResolver.
 */
public class UriFetcher implements Fetcher {
    private final Context context;
    private final Uri uri;
    private ParcelFileDescriptor data;

    public UriFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Object loadData() throws IOException {
        data = context.getContentResolver().openFileDescriptor(uri, "r");
        // A null descriptor becomes a FileNotFoundException naming the Uri, so callers get either
        // a descriptor or an exception, never null.
        if (data == null)
            throw new FileNotFoundException("No descriptor for " + uri);
        return data;
    }

    @Override
    public void cleanup() {
        // Close errors are swallowed, so cleanup never throws an IOException.
        if (data != null)
            try {
                data.close();
            } catch (IOException e) {
            }
    }
}
