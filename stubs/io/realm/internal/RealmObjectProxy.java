// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): the interface of Realm's generated
// proxy classes. The stand-in store creates no proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * Realm's also declares realmGet$proxyState.
     */
    void realm$injectObjectContext();
}
