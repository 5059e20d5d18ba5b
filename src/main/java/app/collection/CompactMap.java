package app.collection;

import androidx.collection.ArrayMap;

/** A Map kept in two arrays, for the few entries a fragment holds. */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
