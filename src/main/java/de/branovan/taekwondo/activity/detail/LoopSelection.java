/*
 * Tracks a contiguous range of motions, held as a lower and an upper end, and carries it between
 * components as a Parcelable. Both ends start at the shared EMPTY sentinel, compared by identity,
 * and add moves whichever end the new position calls for. writeToParcel and the private
 * constructor must keep the same field order, and the sentinel's -1 position is what lets a
 * restored end become EMPTY again.
 */
package de.branovan.taekwondo.activity.detail;

import android.os.Parcel;
import android.os.Parcelable;

import model.Motion;

public final class LoopSelection implements Parcelable {
  public static final Motion EMPTY = new Motion();

  static {
    EMPTY.setPosition(-1);
  }

  Motion first = EMPTY;
  Motion second = EMPTY;

  public boolean isFull() {
    // After a single add both ends hold the same motion, so a one-motion selection already counts
    // as full.
    return first != EMPTY && second != EMPTY;
  }

  public boolean isEmpty() {
    return first == EMPTY && second == EMPTY;
  }

  public void add(Motion motion) {
    int pos = motion.getPosition();
    if (first == EMPTY) {
      // select the first one
      first = motion;
      second = motion;
    } else if (second == EMPTY) {
      // select the second one
      if (pos > first.getPosition()) {
        // we already have the lowest
        second = motion;
      } else {
        // we just found a lower one
        second = first;
        first = motion;
      }
    } else if (first.getPosition() == pos || second.getPosition() == pos) {
      // deselect both
      first = EMPTY;
      second = EMPTY;
    } else if (pos < first.getPosition()) {
      // Example: with ends at 3 and 9, adding 3 or 9 clears both ends, adding 1 moves the lower
      // end to 1, and adding 12 moves the upper end to 12.
      first = motion;
    } else if (pos > second.getPosition()) {
      second = motion;
    } else {
      // we have a gap inbetween
      if ((pos - first.getPosition()) <= (second.getPosition() - pos)) {
        // A position strictly inside the range moves the nearer end, and ties go to the lower end:
        // with ends 3 and 9, adding 6 compares 3 with 3 and makes the range 6 to 9.
        first = motion;
      } else {
        second = motion;
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Each end is written as position, number, type and then five strings; the constructor reads
    // them back in exactly this order.
    dest.writeInt(first.getPosition());
    dest.writeInt(first.getNumber());
    dest.writeInt(first.getType());
    dest.writeString(first.getName());
    dest.writeString(first.getDescription());
    dest.writeString(first.getDetails());
    dest.writeString(first.getNote());
    dest.writeString(first.getComment());
    dest.writeInt(second.getPosition());
    dest.writeInt(second.getNumber());
    dest.writeInt(second.getType());
    dest.writeString(second.getName());
    dest.writeString(second.getDescription());
    dest.writeString(second.getDetails());
    dest.writeString(second.getNote());
    dest.writeString(second.getComment());
  }

  public LoopSelection() {
  }

  private LoopSelection(Parcel in) {
    // Restores fresh Motion objects; an end at position -1 was EMPTY and becomes EMPTY again, so
    // identity checks against it still hold.
    first = new Motion();
    first.setPosition(in.readInt());
    first.setNumber(in.readInt());
    first.setType(in.readInt());
    first.setName(in.readString());
    first.setDescription(in.readString());
    first.setDetails(in.readString());
    first.setNote(in.readString());
    first.setComment(in.readString());
    if (first.getPosition() == -1) first = EMPTY;

    second = new Motion();
    second.setPosition(in.readInt());
    second.setNumber(in.readInt());
    second.setType(in.readInt());
    second.setName(in.readString());
    second.setDescription(in.readString());
    second.setDetails(in.readString());
    second.setNote(in.readString());
    second.setComment(in.readString());
    if (second.getPosition() == -1) second = EMPTY;

  }

  public static final Parcelable.Creator<LoopSelection> CREATOR
          = new Parcelable.Creator<LoopSelection>() {
    public LoopSelection createFromParcel(Parcel in) {
      return new LoopSelection(in);
    }

    public LoopSelection[] newArray(int size) {
      return new LoopSelection[size];
    }
  };
}
