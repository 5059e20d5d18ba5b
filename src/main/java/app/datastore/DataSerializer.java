package app.datastore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.async.Completion;

/**
 * readFrom reports bad input as DataReadException. writeTo may throw IOException. getDefaultValue
 * throws neither.
 */
public interface DataSerializer {

    Object readFrom(InputStream input, Completion continuation) throws DataReadException;
    Object writeTo(Object src, OutputStream output, Completion continuation) throws IOException;
    Object getDefaultValue();
}
