/*
 * Declares one update step that applies a two-argument transform and returns through a
 * Continuation.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface DataUpdater {

    Object applyUpdate(Function2 transform, Continuation continuation);
}
