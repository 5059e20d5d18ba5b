/*
 * Contract for a keyed in-memory resource cache that can be trimmed by memory level and reports
 * removed resources to a single listener.
 */
package cache;

import image.codec.Key;
import resource.Resource;

public interface ResourceCache {

    public interface ResourceRemovedListener {
        void onResourceRemoved(Resource resource);
    }

    Resource put(Key key, Resource resource);
    Resource remove(Key key);
    void clearMemory();
    void trimMemory(int level);
    void setResourceRemovedListener(ResourceRemovedListener listener);
}
