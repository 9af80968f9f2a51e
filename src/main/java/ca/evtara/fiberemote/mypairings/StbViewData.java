/*
 * Read-only description of a paired set-top box, serializable for fragment arguments.
 */
package ca.evtara.fiberemote.mypairings;

import java.io.Serializable;

public interface StbViewData extends Serializable
{
    enum StbType
    {
        PVR,
        Remote,
        Unknow
    }

    String getName();

    String getUsn();

    String getTvAccountId();
}
