/*
 * Plain serializable holder for a box's fields, filled by direct assignment; getTvAccountId
 * returns accountId, and type is not exposed through StbViewData.
 */
package ca.evtara.fiberemote.mypairings;

import java.io.Serializable;

public class NativeStbViewData implements StbViewData, Serializable
{


    public String name;
    public String usn;
    public StbType type;
    public String accountId;

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getUsn()
    {
        return usn;
    }

    @Override
    public String getTvAccountId()
    {
        return accountId;
    }
}
