// Stand-in for io.realm.RealmConfiguration (Realm Java) and its Builder: the store's file name and
// the asset it is first copied from.
package io.realm;

public class RealmConfiguration {
    final String fileName;
    final String assetFile;
    final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Builder builder) {
        fileName = builder.fileName;
        assetFile = builder.assetFile;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private String fileName = "default.realm";
        private String assetFile;
        private boolean deleteRealmIfMigrationNeeded;

        /** The store starts as a copy of this asset, kept under the same name. */
        public Builder assetFile(String assetFile) {
            this.assetFile = assetFile;
            // Also renames the store after the asset, unlike Realm Java, where the name stays
            // default.realm unless name() is set.
            this.fileName = assetFile;
            return this;
        }

        /** The stand-in has no schema versions, so only a flag. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
