/*
 * An immutable placed word that can travel between Android components as a Parcelable and be
 * sorted by its text. Equality and hashing use the text, start cell and direction together, while
 * ordering looks at the text alone.
 */
package brinoria.letter.word.search.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A word placed on the board: its text, start cell and direction.
 */
public class Word implements Parcelable, Comparable<Word> {

    private final String word;
    private final int row;
    private final int col;
    private final Direction direction;

    public Word(String word, int row, int col, Direction direction) {
        this.word = word;
        this.row = row;
        this.col = col;
        this.direction = direction;
    }

    public String getWord() {
        return word;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public int compareTo(Word other) {
        // Sorting goes by text only: two placements of the same word compare as 0 even though
        // equals tells them apart.
        return word.compareTo(other.word);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Word)) return false;
        Word other = (Word) o;
        return row == other.row && col == other.col && direction == other.direction && Objects.equals(word, other.word);
    }

    @Override
    public int hashCode() {
        return Objects.hash(word, row, col, direction);
    }

    @Override
    public String toString() {
        return word + " (" + row + "," + col + " " + direction + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeInt(row);
        dest.writeInt(col);
        // The direction travels as its enum ordinal, so reordering Direction's constants changes
        // what an already written parcel decodes to.
        dest.writeInt(direction.ordinal());
    }

    public static final Creator<Word> CREATOR = new Creator<Word>() {
        @Override
        public Word createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the reads run in the order the fields
            // were written: text, row, col, ordinal.
            return new Word(in.readString(), in.readInt(), in.readInt(), Direction.values()[in.readInt()]);
        }

        @Override
        public Word[] newArray(int size) {
            return new Word[size];
        }
    };
}
