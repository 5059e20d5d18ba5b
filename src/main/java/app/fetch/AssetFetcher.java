package app.fetch;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Opens an asset (a path below file:///android_asset/) as a ParcelFileDescriptor.
 */
public class AssetFetcher implements Fetcher {
    private final AssetManager assets;
    private final String path;
    private ParcelFileDescriptor data;

    public AssetFetcher(AssetManager assets, String path) {
        this.assets = assets;
        this.path = path;
    }

    @Override
    public Object loadData() throws IOException {
        data = assets.openFd(path).getParcelFileDescriptor();
        return data;
    }

    @Override
    public void cleanup() {
        if (data != null)
            try {
                data.close();
            } catch (IOException e) {
            }
    }
}
