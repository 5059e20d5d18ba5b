/*
 * Declares how stored data is read from a stream, written to a stream and given a default value,
 * with the read and write steps taking a Kotlin Continuation.
 */
package app.datastore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface DataSerializer {

    Object readFrom(InputStream input, Continuation continuation) throws DataReadException;
    Object writeTo(Object src, OutputStream output, Continuation continuation) throws IOException;
    Object getDefaultValue();
}
