/*
 * Stores a word with its translation as a Realm model that can also be passed between components
 * as a Parcelable. Realm-managed instances are proxies, so the constructors inject the object
 * context. The realmGet$ and realmSet$ accessors are the path that toString and parceling use.
 * Only word, translation, id and favorite go into a parcel. Level, category and order index are
 * left out and come back as null.
 */
package de.branovan.taekwondo.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.de_branovan_taekwondo_pojo_TranslationRealmProxyInterface;

public class Translation extends RealmObject implements Parcelable, de_branovan_taekwondo_pojo_TranslationRealmProxyInterface {

    /**
     * CREATOR rebuilds instances through the Parcel constructor, which must read the fields in the
     * same order that writeToParcel writes them.
     */
    public static final Creator<Translation> CREATOR = new Creator<Translation>() {

        @Override
        public Translation createFromParcel(Parcel in) {
            return new Translation(in);
        }

        @Override
        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };

    /**
     * The level, category and order fields are private and are reached only through the Realm
     * accessors.
     */
    private Integer orderIndex;

    private Integer levelId;

    private Integer categoryId;

    public Integer id;

    public String translation;

    public String word;

    /**
     * favorite has no Realm accessor here and is read and written directly, including during
     * parceling.
     */
    public boolean favorite;

    public Translation() {
        // Only a proxy subclass gets its object context injected. A plain new Translation is an
        // unmanaged object and skips this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public String realmGet$word() {
        return word;
    }

    @Override
    public void realmSet$word(String word) {
        this.word = word;
    }

    @Override
    public String realmGet$translation() {
        return translation;
    }

    @Override
    public void realmSet$translation(String translation) {
        this.translation = translation;
    }

    @Override
    public Integer realmGet$levelId() {
        return levelId;
    }

    @Override
    public void realmSet$levelId(Integer level) {
        this.levelId = level;
    }

    @Override
    public Integer realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public void realmSet$categoryId(Integer category) {
        this.categoryId = category;
    }

    @Override
    public Integer realmGet$orderIndex() {
        return orderIndex;
    }

    @Override
    public void realmSet$orderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public String toString() {
        // Example: word "a", translation "b" and id 5 give "a - b (5)". A null part prints as
        // null.
        return realmGet$word() + " - " + realmGet$translation() + " (" + realmGet$id() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$word());
        dest.writeString(realmGet$translation());
        // writeInt unboxes the Integer id, so parceling needs a non-null id. favorite is stored as
        // one byte, either 1 or 0.
        dest.writeInt(realmGet$id());
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    protected Translation(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Reads in the same order that writeToParcel writes: word, translation, id, then the
        // favorite byte, where any non-zero value means true.
        realmSet$word(in.readString());
        realmSet$translation(in.readString());
        realmSet$id(in.readInt());
        favorite = in.readByte() != 0;
    }


}
