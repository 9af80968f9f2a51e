/*
 * Stores three playback permissions (cellular, in-home Wi-Fi, out-of-home Wi-Fi) as public boolean
 * fields. They can be read from a JSON node, taken from the all-or-nothing constants, or restored
 * by Externalizable. isAvailable checks the flag for the current network type. When that flag is
 * false, it picks as the reason the next more restricted setting that is allowed, falling back to
 * TV only.
 */
package ca.evtara.fiberemote.core.epg.entity;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.authentication.NetworkType;

import com.dralanor.scratch.core.json.SCRATCHJsonNode;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class NetworkAvailabilityImpl implements NetworkAvailability, Externalizable
{
    /**
     * Public and mutable; all three default to false on a new instance.
     */
    public boolean cellular;
    public boolean inHomeWifi;
    public boolean outOfHomeWifi;

    /**
     * Shared instances exposed as the interface type. The static factory sets all three flags to
     * the same value.
     */
    public static final NetworkAvailability ALL_ACCESS = createWithAccess(true);
    public static final NetworkAvailability NO_ACCESS = createWithAccess(false);

    private static NetworkAvailabilityImpl createWithAccess(boolean access)
    {
        NetworkAvailabilityImpl availability = new NetworkAvailabilityImpl();
        availability.inHomeWifi = access;
        availability.outOfHomeWifi = access;
        availability.cellular = access;
        return availability;
    }

    /**
     * Looks up the named child node and delegates. If the lookup yields null, all flags stay
     * false.
     */
    public static NetworkAvailabilityImpl createFromNode(SCRATCHJsonNode parentNode, String availabilityNodeName)
    {
        SCRATCHJsonNode availabilityNode = parentNode.getJsonNode(availabilityNodeName);
        return createFromNode(availabilityNode);

    }

    public static NetworkAvailabilityImpl createFromNode(SCRATCHJsonNode availabilityNode)
    {
        NetworkAvailabilityImpl networkAvailability = new NetworkAvailabilityImpl();
        // With a null node, every flag stays false, so the result equals NO_ACCESS in content.
        if (availabilityNode != null)
        {
            // Each flag is read from its own JSON key; cellular is the "nscreen-mobile" key.
            networkAvailability.inHomeWifi = availabilityNode.getBoolean("nscreen-in-home-wifi");
            networkAvailability.outOfHomeWifi = availabilityNode.getBoolean("nscreen-out-of-home-wifi");
            networkAvailability.cellular = availabilityNode.getBoolean("nscreen-mobile");
        }
        return networkAvailability;
    }

    public boolean isCellularAllowed()
    {
        return cellular;
    }

    public boolean isInHomeWifiAllowed()
    {
        return inHomeWifi;
    }

    public boolean isOutOfHomeWifiAllowed()
    {
        return outOfHomeWifi;
    }

    public NetworkAvailabilityResult isAvailable(NetworkType networkType)
    {
        boolean valid;
        CoreLocalizedStrings reason = null;
        // A null networkType throws NullPointerException here. reason stays null whenever valid
        // is true.
        switch (networkType)
        {
            case IN_HOME_WIFI:
                valid = isInHomeWifiAllowed();
                if (!valid)
                {
                    reason = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_TV_ONLY;
                }
                break;
            // When out-of-home Wi-Fi is refused, the reason names in-home Wi-Fi if that is
            // allowed, and TV only otherwise.
            case OUT_OF_HOME_WIFI:
                valid = isOutOfHomeWifiAllowed();
                if (!valid)
                {
                    if (isInHomeWifiAllowed())
                    {
                        reason = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_IN_HOME_WIFI;
                    }
                    else
                    {
                        reason = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_TV_ONLY;
                    }
                }
                break;
            case MOBILE:
                // The reason falls back through out-of-home Wi-Fi, then in-home Wi-Fi, then TV
                // only. For example, with cellular false, outOfHomeWifi false and inHomeWifi true,
                // the result is valid false with CONSUMPTION_CAN_PLAY_IN_HOME_WIFI.
                valid = isCellularAllowed();
                if (!valid)
                {
                    if (isOutOfHomeWifiAllowed())
                    {
                        reason = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_OUT_HOME_WIFI;
                    }
                    else if (isInHomeWifiAllowed())
                    {
                        reason = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_IN_HOME_WIFI;
                    }
                    else
                    {
                        reason = CoreLocalizedStrings.CONSUMPTION_CAN_PLAY_TV_ONLY;
                    }
                }
                break;
            // Any network type not named above is refused with the unknown-network reason,
            // whatever the flags say.
            default:
                reason = CoreLocalizedStrings.CONSUMPTION_CANNOT_BE_PLAYED_CAUSE_UNKNOWN_NETWORK_STATE;
                valid = false;
                break;
        }
        return new NetworkAvailabilityResult(valid, reason);
    }

    @Override
    public String toString()
    {
        return "NetworkAvailabilityImpl{" +
                "cellular=" + cellular +
                ", inHomeWifi=" + inHomeWifi +
                ", outOfHomeWifi=" + outOfHomeWifi +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals this class even with
        // the same flags.
        if (o == null || getClass() != o.getClass()) return false;

        NetworkAvailabilityImpl that = (NetworkAvailabilityImpl) o;

        if (cellular != that.cellular) return false;
        if (inHomeWifi != that.inHomeWifi) return false;
        if (outOfHomeWifi != that.outOfHomeWifi) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Each flag counts as 1 or 0. For example, cellular true, inHomeWifi false and
        // outOfHomeWifi true give 1, then 31, then 962.
        int result = (cellular ? 1 : 0);
        result = 31 * result + (inHomeWifi ? 1 : 0);
        result = 31 * result + (outOfHomeWifi ? 1 : 0);
        return result;
    }

    @Override
    public void writeExternal(final ObjectOutput objectOutput) throws IOException
    {
        // The write order is cellular, in-home, out-of-home. readExternal must read in the same
        // order, or the flags would be restored into the wrong fields.
        objectOutput.writeBoolean(cellular);
        objectOutput.writeBoolean(inHomeWifi);
        objectOutput.writeBoolean(outOfHomeWifi);
    }

    @Override
    public void readExternal(final ObjectInput objectInput) throws IOException, ClassNotFoundException
    {
        // Externalizable first creates the object through its public no-arg constructor, here the
        // implicit default one, and then calls this method to fill the fields.
        cellular = objectInput.readBoolean();
        inHomeWifi = objectInput.readBoolean();
        outOfHomeWifi = objectInput.readBoolean();
    }
}
