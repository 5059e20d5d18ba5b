/*
 * Realm-stored motion of a form: list position and displayed number order it, type classifies it,
 * several texts describe it as a whole and per limb, and timestamp places it in the video. The
 * alternative field carries a translated copy alongside it.
 */
package model;

import io.realm.RealmObject;

/**
 * One motion of a form. Position is the index in the form's list; number 0 is the beginning,
 * 1..n the motions and 99 the end. Timestamp is the start in video frames.
 */
public class Motion extends RealmObject {

    /**
     * Boxed, so unlike the int fields it can hold null.
     */
    private Integer formId;
    /**
     * For a form with three motions, positions run 0 to 4 while numbers read 0, 1, 2, 3, 99.
     */
    private int position;
    private int number;
    private int type;
    private String name;
    private String description;
    private String details;
    private String note;
    private String comment;
    private String leftArmText;
    private String rightArmText;
    private String leftLegText;
    private String rightLegText;
    private String commonText;
    /**
     * Counted in frames, so turning it into a time needs the video's frame rate.
     */
    private int timestamp;

    /** The same motion with translated texts; not stored. */
    public Motion alternative;

    /**
     * Realm's managed objects route field access through these accessors, so other code should use
     * them rather than the fields.
     */
    public Integer getFormId() {
        return formId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The list index, so LoopSelection.EMPTY (-1) matches no row. */
    public Integer getMotionNumber() {
        return position;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLeftArmText() {
        return leftArmText;
    }

    public void setLeftArmText(String leftArmText) {
        this.leftArmText = leftArmText;
    }

    public String getRightArmText() {
        return rightArmText;
    }

    public void setRightArmText(String rightArmText) {
        this.rightArmText = rightArmText;
    }

    public String getLeftLegText() {
        return leftLegText;
    }

    public void setLeftLegText(String leftLegText) {
        this.leftLegText = leftLegText;
    }

    public String getRightLegText() {
        return rightLegText;
    }

    public void setRightLegText(String rightLegText) {
        this.rightLegText = rightLegText;
    }

    public String getCommonText() {
        return commonText;
    }

    public void setCommonText(String commonText) {
        this.commonText = commonText;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
