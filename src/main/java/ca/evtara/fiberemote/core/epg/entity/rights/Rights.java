/*
 * Defines six RightsField slots, one per access context, and picks which one answers a rights
 * query from the TV service and network type. hasRight sends MOBILETV to the mobility slots and
 * every other service to the NScreen slots; the TV slot is never read here.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvService;

import java.io.Serializable;

public abstract class Rights implements Serializable {
    public abstract RightsField getTvRights();
    public abstract RightsField getNScreenInHomeWifiRights();
    public abstract RightsField getNScreenOutOfHomeWifiRights();
    public abstract RightsField getNScreenMobileRights();
    public abstract RightsField getMobilityWifiRights();
    public abstract RightsField getMobilityMobileRights();

    public boolean hasRight(Right right, TvService tvService, NetworkType networkType) {
        boolean hasRights = false;
        // Every service other than MOBILETV falls to the NScreen lookup.
        switch (tvService) {
            case MOBILETV:
                hasRights = hasMobileRight(right, networkType);
                break;
            default:
                hasRights = hasNScreenRight(right, networkType);
                break;
        }
        return hasRights;
    }

    private boolean hasMobileRight(Right right, NetworkType networkType) {
        boolean hasRight = false;
        // Both Wi-Fi network types share the single mobility Wi-Fi slot, and a network type
        // outside the three listed gives false. The chosen slot must be non-null, because its
        // hasRight is called directly.
        switch (networkType) {
            case IN_HOME_WIFI:
            case OUT_OF_HOME_WIFI:
                hasRight = getMobilityWifiRights().hasRight(right);
                break;
            case MOBILE:
                hasRight = getMobilityMobileRights().hasRight(right);
                break;
            default:
                hasRight = false;
                break;
        }
        return hasRight;
    }

    private boolean hasNScreenRight(Right right, NetworkType networkType) {
        boolean hasRight = false;
        // Unlike the mobility lookup, each network type here has its own NScreen slot.
        switch (networkType) {
            case IN_HOME_WIFI:
                hasRight = getNScreenInHomeWifiRights().hasRight(right);
                break;
            case OUT_OF_HOME_WIFI:
                hasRight = getNScreenOutOfHomeWifiRights().hasRight(right);
                break;
            case MOBILE:
                hasRight = getNScreenMobileRights().hasRight(right);
                break;
            default:
                hasRight = false;
                break;
        }
        return hasRight;
    }
}
