/*
 * Decides whether content may play on the current network type by reading the matching permission
 * flag from its network availability.
 */
package ca.evtara.fiberemote.core.authentication.impl;

import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.epg.entity.NetworkAvailability;
import ca.evtara.fiberemote.playback.service.parameter.Playable;

public class NetworkStateUtils {
    /**
     * A null playable yields false without reading its availability.
     */
    public static boolean isPlayableOnDeviceForNetworkType(Playable playable, NetworkType networkType) {
           return playable != null && isPlayableOnDeviceForNetworkType(playable.getAvailability(), networkType);
       }

       /**
        * A null availability or the UNKNOWN type yields false. For example, OUT_OF_HOME_WIFI
        * returns isOutOfHomeWifiAllowed(). A null networkType with non-null availability throws
        * NullPointerException from the switch.
        */
       public static boolean isPlayableOnDeviceForNetworkType(NetworkAvailability networkAvailability, NetworkType networkType) {
           boolean isPlayable = false;
           if (networkAvailability != null) {
               switch (networkType) {
                   case IN_HOME_WIFI:
                       isPlayable = networkAvailability.isInHomeWifiAllowed();
                       break;
                   case OUT_OF_HOME_WIFI:
                       isPlayable = networkAvailability.isOutOfHomeWifiAllowed();
                       break;
                   case MOBILE:
                       isPlayable = networkAvailability.isCellularAllowed();
                       break;
                   case UNKNOWN:
                       break;
                   default:
                       // Reached only by enum constants not listed above, so a newly added network
                       // type fails loudly until it is handled here.
                       throw new RuntimeException("Unexpected network type: " + networkType);
               }
           }

           return isPlayable;
       }

       /**
        * True when any one of the three flags is set. The availability must be non-null, because
        * it is dereferenced directly.
        */
       public static boolean isAvailbleOnDeviceForAtLeastOneNetworkState(NetworkAvailability networkAvailability) {
           return networkAvailability.isCellularAllowed()
                   || networkAvailability.isOutOfHomeWifiAllowed()
                   || networkAvailability.isInHomeWifiAllowed();
       }

}
