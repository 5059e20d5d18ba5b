package app.datastore;

import app.async.Completion;
import app.flow.DataStream;
import app.functions.BinaryFunction;

/**
 * getData exposes a stream; updateData applies a two-argument transform asynchronously.
 */
public interface DataStoreHolder {
    DataStream getData();
    Object updateData(BinaryFunction transform, Completion continuation);
}
