/*
 * Splits the app's memory budget between a memory cache and a bitmap pool, based on screen size.
 * The public constructor gathers the ActivityManager and the display metrics. The package-private
 * constructor takes them through ScreenDimensions, so other dimensions can be supplied. It
 * computes both sizes once into final fields, and the getters return those fields.
 */
package cache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

public class MemorySizeCalculator {
    private final Context context;
    private final int bitmapPoolSize;
    private final int memoryCacheSize;

    interface ScreenDimensions {
        int getWidth();
        int getHeight();
    }

    public MemorySizeCalculator(Context context) {
        this(context, (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE),
                new DisplayMetricsDimensions(context.getResources().getDisplayMetrics()));
    }

    private static int getMemoryBudget(ActivityManager activityManager) {
        // getMemoryClass is in megabytes, so it is converted to bytes and scaled by 0.33 on
        // low-RAM devices or 0.4 otherwise; a class of 256 on a normal device gives roughly 102.4
        // MiB.
        return Math.round(1024 * 1024 * activityManager.getMemoryClass() * (isLowMemoryDevice(activityManager) ? 0.33f : 0.4f));
    }

    private static boolean isLowMemoryDevice(ActivityManager mgr) {
        return mgr.isLowRamDevice();
    }

    private String formatSize(int arrayPoolSize) {
        return Formatter.formatFileSize(context, arrayPoolSize);
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }

    MemorySizeCalculator(Context context, ActivityManager activityManager, ScreenDimensions screenDimensions) {
        this.context = context;
        int memoryBudget = getMemoryBudget(activityManager);
        // Both candidates scale with the pixel count: 16 bytes per pixel for the memory cache and
        // 8 for the pool.
        final int screenSize = screenDimensions.getWidth() * screenDimensions.getHeight();
        int memoryCacheSizeCandidate = screenSize * 16;
        int bitmapPoolSizeCandidate = screenSize * 8;
        // A 1080x1920 screen has 2073600 pixels, giving 33177600 for the cache and 16588800 for
        // the pool; their sum of 49766400 fits a 102.4 MiB budget, so both are used as they are.
        if (bitmapPoolSizeCandidate + memoryCacheSizeCandidate <= memoryBudget) {
            this.bitmapPoolSize = bitmapPoolSizeCandidate;
            this.memoryCacheSize = memoryCacheSizeCandidate;
        } else {
            // Otherwise the budget is cut into sixths, two for the pool and four for the cache,
            // which keeps the same 1:2 ratio; a 60000000 budget gives a part of 10000000, a pool
            // of 20000000 and a cache of 40000000.
            int part = Math.round(memoryBudget / 6f);
            this.bitmapPoolSize = part * 2;
            this.memoryCacheSize = part * 4;
        }
        if (Log.isLoggable("MemorySizeCalculator", Log.DEBUG)) {
            String bitmapPoolSize = formatSize(this.bitmapPoolSize);
            String memoryCacheSizeString = formatSize(this.memoryCacheSize);
            final String maxSize = formatSize(memoryBudget);
            final int memoryClass = activityManager.getMemoryClass();
            final boolean isLowMemoryDevice = isLowMemoryDevice(activityManager);
        }
    }


    private static class DisplayMetricsDimensions implements ScreenDimensions {
        private final DisplayMetrics displayMetrics;

        public DisplayMetricsDimensions(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }

        @Override
        public int getWidth() {
            return displayMetrics.widthPixels;
        }

        @Override
        public int getHeight() {
            return displayMetrics.heightPixels;
        }
    }
}
