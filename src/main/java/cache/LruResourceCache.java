/*
 * Memory cache of decoded resources that bounds its total by each resource's own reported size and
 * tells one optional listener about every eviction. put and remove forward to SizeLimitedCache,
 * which calls sizeOf and onItemEvicted back with untyped arguments that are cast to Key and
 * Resource here.
 */
package cache;

import android.content.ComponentCallbacks2;

import image.codec.Key;
import resource.Resource;
import support.SizeLimitedCache;

public class LruResourceCache extends SizeLimitedCache<Key, Resource> implements ResourceCache {
    private ResourceRemovedListener listener;

    public LruResourceCache(int size) {
        super(size);
    }

    @Override
    protected int sizeOf(Object item) {
        return getSize((Resource)item);
    }

    @Override
    protected void onItemEvicted(Object key, Object oldValue) {
        notifyEvicted((Key) key, (Resource) oldValue);
    }

    @Override
    public Resource put(Key key, Resource resource) {
        return super.putEntry(key, resource);
    }

    @Override
    public Resource remove(Key key) {
        return super.removeEntry(key);
    }

    @Override
    public void trimMemory(int level) {
        // Levels at or above moderate empty the cache. Levels from background up to just below
        // moderate trim it to half its maximum, and lower levels leave it unchanged.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE)
            clearMemory();
        else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
            trimToSize(getMaxSize() / 2);
    }

    @Override
    public void setResourceRemovedListener(ResourceRemovedListener listener) {
        this.listener = listener;
    }

    protected int getSize(Resource item) {
        return item.getSize();
    }

    protected void notifyEvicted(Key key, Resource oldValue) {
        ResourceRemovedListener listener = this.listener;
        if (listener != null)
            listener.onResourceRemoved(oldValue);
    }
}
