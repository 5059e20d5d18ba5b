package de.branovan.taekwondo.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.f1_2;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class Translation extends RealmObject implements Parcelable, f1_2 {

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

    private Integer orderIndex;

    private Integer levelId;

    private Integer categoryId;

    public Integer id;

    public String translation;

    public String word;

    public boolean favorite;

    /**
     * The context injection runs only for Realm proxy subclasses, not for plain instances.
     */
    public Translation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public Integer A() {
        return id;
    }

    @Override
    public void D(Integer id) {
        this.id = id;
    }

    @Override
    public String n() {
        return word;
    }

    @Override
    public void s(String word) {
        this.word = word;
    }

    @Override
    public String o() {
        return translation;
    }

    @Override
    public void P(String translation) {
        this.translation = translation;
    }

    @Override
    public Integer u() {
        return levelId;
    }

    @Override
    public void V(Integer level) {
        this.levelId = level;
    }

    @Override
    public Integer b() {
        return categoryId;
    }

    @Override
    public void a(Integer category) {
        this.categoryId = category;
    }

    @Override
    public Integer e() {
        return orderIndex;
    }

    @Override
    public void d(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    @Override
    public String toString() {
        // Word "a", translation "b" and id 7 give "a - b (7)".
        return n() + " - " + o() + " (" + A() + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only word, translation, id and favorite are written, in this order, which the Parcel
     * constructor must read back identically. Order, level and category are lost in a round trip.
     * A null id fails when unboxed for writeInt.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(n());
        dest.writeString(o());
        dest.writeInt(A());
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    /**
     * The three fields not in the parcel stay null on the recreated object.
     */
    protected Translation(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        s(in.readString());
        P(in.readString());
        D(in.readInt());
        favorite = in.readByte() != 0;
    }


}
