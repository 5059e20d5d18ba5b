// Stand-in for io.realm.RealmResults (Realm Java): the objects a query found, as a plain list.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A mutable ArrayList; Realm's results reject add and remove.
 */
public class RealmResults<E> extends ArrayList<E> {
    RealmResults(Collection<E> items) {
        super(items);
    }
}
