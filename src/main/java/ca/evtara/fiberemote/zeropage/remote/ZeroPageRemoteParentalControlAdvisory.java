/*
 * A Parcelable that carries an advisory's name and English and French aliases across processes.
 * The sender builds it from a ParentalControlAdvisory and writes three strings. The receiver
 * rebuilds it through CREATOR, reading the strings back in the same order.
 */
package ca.evtara.fiberemote.zeropage.remote;

import android.os.Parcel;
import android.os.Parcelable;

import ca.evtara.fiberemote.core.cms.entity.ParentalControlAdvisory;

public class ZeroPageRemoteParentalControlAdvisory implements Parcelable
{
    private String name;
    private String aliasEn;
    private String aliasFr;

    protected ZeroPageRemoteParentalControlAdvisory(Parcel in)
    {
        readFromParcel(in);
    }

    public ZeroPageRemoteParentalControlAdvisory(ParentalControlAdvisory parentalControlAdvisory)
    {
        name = parentalControlAdvisory.getName();
        aliasEn = parentalControlAdvisory.getAliasEn();
        aliasFr = parentalControlAdvisory.getAliasFr();
    }

    /**
     * Reads in the order name, aliasEn, aliasFr, which must match writeToParcel, or fields would
     * swap.
     */
    private void readFromParcel(Parcel in)
    {
        name = in.readString();
        aliasEn = in.readString();
        aliasFr = in.readString();
    }
    /**
     * Factory that Parcel uses to rebuild instances and arrays on the receiving side.
     */
    public static final Creator<ZeroPageRemoteParentalControlAdvisory> CREATOR = new Creator<ZeroPageRemoteParentalControlAdvisory>()
    {
        @Override
        public ZeroPageRemoteParentalControlAdvisory createFromParcel(Parcel in)
        {
            return new ZeroPageRemoteParentalControlAdvisory(in);
        }

        @Override
        public ZeroPageRemoteParentalControlAdvisory[] newArray(int size)
        {
            return new ZeroPageRemoteParentalControlAdvisory[size];
        }
    };

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name);
        dest.writeString(aliasEn);
        dest.writeString(aliasFr);
    }

    public String getName()
    {
        return name;
    }

    public String getAliasEn()
    {
        return aliasEn;
    }

    public String getAliasFr()
    {
        return aliasFr;
    }
}
