/*
 * Declares an identified encoder that writes untyped data to a stream and reports success as a
 * boolean.
 */
package image.codec;

import java.io.OutputStream;

public interface Encoder {

    String getId();

    boolean encode(final Object data, OutputStream os);
}
