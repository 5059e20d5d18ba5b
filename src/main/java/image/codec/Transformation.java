/*
 * Declares an identified step that maps one ImageResource to another for a target width and
 * height.
 */
package image.codec;

import engine.ImageResource;

public interface Transformation {

    String getId();

    ImageResource transform(ImageResource resource, int outWidth, int outHeight);
}
