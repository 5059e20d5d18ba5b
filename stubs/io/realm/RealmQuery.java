// Stand-in for io.realm.RealmQuery (Realm Java): filters and sorts one class's objects by the
// values of their fields, named as in the class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Class<E> type;
    private final List<E> items;

    RealmQuery(Class<E> type, List<E> items) {
        this.type = type;
        this.items = items;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return filter(field, value);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(field, value);
    }

    /** Ascending; nulls first, as Realm sorts them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field) {
        Field f = Realm.field(type, field);
        items.sort(Comparator.comparing(item -> (Comparable) Realm.get(f, item),
                Comparator.nullsFirst(Comparator.naturalOrder())));
        return this;
    }

    public RealmResults<E> findAll() {
        // A fixed copy; Realm's results update as the store changes.
        return new RealmResults<>(items);
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Filters at once and in place, whereas Realm Java only runs the query at findAll or
     * findFirst.
     */
    private RealmQuery<E> filter(String field, Object value) {
        Field f = Realm.field(type, field);
        List<E> kept = new ArrayList<>();
        for (E item : items) {
            if (Objects.equals(Realm.get(f, item), value)) {
                kept.add(item);
            }
        }
        items.clear();
        items.addAll(kept);
        return this;
    }
}
