/*
 * Opens an asset through AssetManager.openFd and returns its ParcelFileDescriptor, positioned at
 * the asset's start offset. The descriptor is kept so cleanup, called after loadData, can close
 * it.
 */
package app.fetch;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Opens an uncompressed asset (a path below file:///android_asset/) as a ParcelFileDescriptor.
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
        AssetFileDescriptor asset = assets.openFd(path);
        // Only this descriptor is kept for cleanup; the AssetFileDescriptor wrapper is not stored.
        data = asset.getParcelFileDescriptor();
        // The descriptor is the whole apk: reading starts where the asset begins.
        new FileInputStream(data.getFileDescriptor()).getChannel().position(asset.getStartOffset());
        return data;
    }

    @Override
    public void cleanup() {
        // There is nothing to close when loadData was never called or failed before the descriptor
        // was taken; close errors are ignored.
        if (data != null)
            try {
                data.close();
            } catch (IOException e) {
            }
    }
}
