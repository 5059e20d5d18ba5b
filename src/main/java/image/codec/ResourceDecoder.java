/*
 * Declares an identified decoder that turns untyped data into an ImageResource at a requested
 * width and height.
 */
package image.codec;

import engine.ImageResource;

import java.io.IOException;

public interface ResourceDecoder {

    String getId();

    ImageResource decode(final Object data, int width, int height) throws IOException;
}
