/*
 * Carries one parental control rating level across a Binder call: a numeric level, identifiers
 * that a program rating can match, and English and French aliases. The service side builds it from
 * a ParentalControlRatingLevel and sends it with writeToParcel, and the receiving side rebuilds it
 * through CREATOR, which reads the fields back in the same order.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Parcel;
import android.os.Parcelable;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlRatingLevel;

import java.util.ArrayList;
import java.util.List;

public class ZeroPageRemoteParentalControlRatingLevel implements Parcelable {
    private int level;
    private List<String> identifiers;
    private String aliasEn;
    private String aliasFr;

    /**
     * Used by CREATOR; the Parcel must be positioned at data written by writeToParcel.
     */
    protected ZeroPageRemoteParentalControlRatingLevel(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Takes the four values from the core entity, keeping the identifiers list as its getter
     * returns it.
     */
    public ZeroPageRemoteParentalControlRatingLevel(ParentalControlRatingLevel ratingLevel) {
        this.level = ratingLevel.getLevel();
        this.identifiers = ratingLevel.getIdentifiers();
        this.aliasEn = ratingLevel.getAliasEn();
        this.aliasFr = ratingLevel.getAliasFr();
    }

    /**
     * Reads level, identifiers, aliasEn and aliasFr in exactly the order writeToParcel writes
     * them; changing only one of the two methods shifts every later field. The identifiers list
     * starts as a new empty ArrayList that readStringList fills.
     */
    private void readFromParcel(Parcel in) {
        this.level = in.readInt();
        this.identifiers = new ArrayList<>();
        in.readStringList(identifiers);
        this.aliasEn = in.readString();
        this.aliasFr = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeInt(level);
        out.writeStringList(identifiers);
        out.writeString(aliasEn);
        out.writeString(aliasFr);
    }

    public static final Creator<ZeroPageRemoteParentalControlRatingLevel> CREATOR = new Creator<ZeroPageRemoteParentalControlRatingLevel>() {

        @Override public ZeroPageRemoteParentalControlRatingLevel createFromParcel(Parcel in) {
            return new ZeroPageRemoteParentalControlRatingLevel(in);
        }

        @Override public ZeroPageRemoteParentalControlRatingLevel[] newArray(int size) {
            return new ZeroPageRemoteParentalControlRatingLevel[size];
        }
    };

    /**
     * Level of this rating
     *
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * Identifiers that can be matched against a program rating.
     *
     * @return the identifiers. May be null.
     */
    public List<String> getIdentifiers() {
        return identifiers;
    }

    /**
     * English alias
     *
     * May be null.
     */
    public String getAliasEn() {
        return aliasEn;
    }

    /**
     * French alias
     *
     * May be null.
     */
    public String getAliasFr() {
        return aliasFr;
    }
}
