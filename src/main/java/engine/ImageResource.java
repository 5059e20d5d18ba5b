/*
 * Adds explicit release of pixel memory to a sized, cacheable resource.
 */
package engine;

import resource.Resource;

/**
 * A decoded image that can be cached; recycle frees its pixels once nobody uses it.
 */
public interface ImageResource extends Resource {
    void recycle();
}
