package app.datastore;

import java.io.IOException;

/** Stored data that could not be read back (DataSerializer.readFrom). */
public class DataReadException extends IOException {
}
