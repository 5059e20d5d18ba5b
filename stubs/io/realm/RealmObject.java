// Stand-in for io.realm.RealmObject (Realm Java): the base class of stored objects; Realm's native
// core cannot load on a desktop JVM, so the stand-in Realm keeps the objects as plain Java instances.
package io.realm;

/**
 * Empty, unlike Realm's, which offers isValid and deleteFromRealm.
 */
public abstract class RealmObject {
}
