/*
 * Offers shared Rights constants and factories: all-access and no-access values that reuse one
 * RightsField in every slot, a slot-by-slot copy, and a combined view over the three NScreen
 * slots.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

public class RightsUtils {

    /**
     * These fields must stay declared above ALL_ACCESS and NO_ACCESS, since static initializers
     * run in text order and the build methods read them. Integer.MAX_VALUE sets every bit of its
     * single int except the sign bit, and 0 sets none.
     */
    private static final RightsField ALL_ACCESS_RIGHTS_FIELD = new RightsField(Integer.MAX_VALUE);
    private static final RightsField NO_ACCESS_RIGHTS_FIELD = new RightsField(0);

    public static final Rights ALL_ACCESS = buildAllAccess();
    public static final Rights NO_ACCESS = buildNoAccess();

    public static Rights buildAllAccess() {
        return new RightsImpl.Builder()
                .tvRights(ALL_ACCESS_RIGHTS_FIELD)
                .nScreenInHomeWifiRights(ALL_ACCESS_RIGHTS_FIELD)
                .nScreenOutOfHomeWifiRights(ALL_ACCESS_RIGHTS_FIELD)
                .nScreenMobileRights(ALL_ACCESS_RIGHTS_FIELD)
                .mobilityWifiRights(ALL_ACCESS_RIGHTS_FIELD)
                .mobilityMobileRights(ALL_ACCESS_RIGHTS_FIELD)
                .build();
    }

    public static Rights buildNoAccess() {
        return new RightsImpl.Builder()
                .tvRights(NO_ACCESS_RIGHTS_FIELD)
                .nScreenInHomeWifiRights(NO_ACCESS_RIGHTS_FIELD)
                .nScreenOutOfHomeWifiRights(NO_ACCESS_RIGHTS_FIELD)
                .nScreenMobileRights(NO_ACCESS_RIGHTS_FIELD)
                .mobilityWifiRights(NO_ACCESS_RIGHTS_FIELD)
                .mobilityMobileRights(NO_ACCESS_RIGHTS_FIELD)
                .build();
    }

    /**
     * Copies slot references, not the fields themselves; a null source gives a RightsImpl whose
     * six slots are all null.
     */
    public static RightsImpl buildFrom(Rights rights) {
        if (rights == null) {
            return new RightsImpl();
        } else {
            return new RightsImpl.Builder()
                    .tvRights(rights.getTvRights())
                    .nScreenInHomeWifiRights(rights.getNScreenInHomeWifiRights())
                    .nScreenOutOfHomeWifiRights(rights.getNScreenOutOfHomeWifiRights())
                    .nScreenMobileRights(rights.getNScreenMobileRights())
                    .mobilityMobileRights(rights.getMobilityMobileRights())
                    .mobilityWifiRights(rights.getMobilityWifiRights())
                    .build();
        }
    }

    public static CombinedRightsField combinedNScreenRights(Rights rights) {
        if (rights == null) {
            // For null rights the combined field wraps no slots, so it reports every right as
            // absent.
            return new CombinedRightsField();
        } else {
            return new CombinedRightsField(rights.getNScreenInHomeWifiRights(), rights.getNScreenOutOfHomeWifiRights(), rights.getNScreenMobileRights());
        }
    }
}
