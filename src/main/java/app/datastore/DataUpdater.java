package app.datastore;

import app.async.Completion;
import app.functions.BinaryFunction;

public interface DataUpdater {

    /**
     * The transform is applied with a Completion, and the result is returned as Object.
     */
    Object applyUpdate(BinaryFunction transform, Completion continuation);
}
