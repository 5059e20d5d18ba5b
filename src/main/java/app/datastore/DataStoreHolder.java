/*
 * Exposes stored data as a Flow and updates it through a two-argument transform and a
 * Continuation.
 */
package app.datastore;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function2;

public interface DataStoreHolder {
    Flow getData();
    Object updateData(Function2 transform, Continuation continuation);
}
