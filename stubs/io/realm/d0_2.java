// Stand-in for io.realm.RealmConfiguration (Realm Java) and its Builder (a_2): the store's file
// name and the asset it is first copied from.
package io.realm;

public class d0_2 {
    final String fileName;
    final String assetFile;
    final boolean deleteRealmIfMigrationNeeded;

    d0_2(a_2 builder) {
        fileName = builder.fileName;
        assetFile = builder.assetFile;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class a_2 {
        private String fileName = "default.realm";
        private String assetFile;
        private boolean deleteRealmIfMigrationNeeded;

        /** assetFile: the store starts as a copy of this asset, kept under the same name. */
        public a_2 a(String assetFile) {
            this.assetFile = assetFile;
            this.fileName = assetFile;
            return this;
        }

        /** deleteRealmIfMigrationNeeded: the stand-in has no schema versions, so only a flag. */
        public a_2 d() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /** build */
        public d0_2 b() {
            return new d0_2(this);
        }
    }
}
