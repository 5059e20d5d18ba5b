// Stands in for TutorialItem of the material help tutorial library
// (za.co.riggaroo.materialhelptutorial), which no registry serves: one tutorial page's texts and
// images, -1 meaning none.
package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {

    private final String title;
    private final int titleRes;
    private final String description;
    private final int descriptionRes;
    private final int backgroundRes;
    private final int iconRes;
    private final boolean gif;

    public TutorialItem(int titleRes, int descriptionRes, int backgroundRes, int iconRes) {
        this(null, titleRes, null, descriptionRes, backgroundRes, iconRes, false);
    }

    private TutorialItem(String title, int titleRes, String description, int descriptionRes,
                         int backgroundRes, int iconRes, boolean gif) {
        this.title = title;
        this.titleRes = titleRes;
        this.description = description;
        this.descriptionRes = descriptionRes;
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.gif = gif;
    }

    /** Title text, or null. */
    public String getTitle() {
        return title;
    }

    /** Title string resource, or -1. */
    public int getTitleRes() {
        return titleRes;
    }

    /** Description text, or null. */
    public String getDescription() {
        return description;
    }

    /** Description string resource, or -1. */
    public int getDescriptionRes() {
        return descriptionRes;
    }

    /** Background drawable, or -1. */
    public int getBackgroundRes() {
        return backgroundRes;
    }

    /** Icon drawable, or -1. */
    public int getIconRes() {
        return iconRes;
    }

    /** True when the icon is an animated GIF. */
    public boolean isGif() {
        return gif;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(titleRes);
        dest.writeString(description);
        dest.writeInt(descriptionRes);
        dest.writeInt(backgroundRes);
        dest.writeInt(iconRes);
        dest.writeInt(gif ? 1 : 0);
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in.readString(), in.readInt(), in.readString(), in.readInt(),
                    in.readInt(), in.readInt(), in.readInt() != 0);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
