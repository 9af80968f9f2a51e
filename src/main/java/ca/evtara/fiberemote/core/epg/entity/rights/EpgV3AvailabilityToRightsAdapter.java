/*
 * Builds a RightsImpl from a map of EpgV3Availability flags, turning each flag into one bit of the
 * matching RightsField. The constructor fills all six rights slots. Each helper starts from a
 * fresh BitField(0), sets bits by Right index and wraps the result. The three NScreen slots share
 * one helper for trick-play and output bits, so they differ only in PLAYABLE, while the two
 * mobility slots carry PLAYABLE alone. A flag counts only when its map value is Boolean.TRUE, so
 * absent keys and null values leave the bit false.
 */
package ca.evtara.fiberemote.core.epg.entity.rights;

import ca.evtara.fiberemote.core.fonse.ws.model.epg.EpgV3Availability;
import ca.evtara.fiberemote.core.util.BitField;

import com.dralanor.scratch.core.Validate;

import java.util.Map;

public class EpgV3AvailabilityToRightsAdapter extends RightsImpl {

    public EpgV3AvailabilityToRightsAdapter(Map<EpgV3Availability, Boolean> availabilities) {

        // The map is checked with Validate.notNull before any slot is filled; an empty map yields
        // six fields in which every bit set here is false.
        Validate.notNull(availabilities);

        setRights_tv(availabilities);
        setRights_NScreenInHomeWifi(availabilities);
        setRights_NScreenOutOfHomeWifi(availabilities);
        setRights_NScreenMobile(availabilities);
        setRights_MobilityWifi(availabilities);
        setRights_MobilityMobile(availabilities);
    }

    private void setRights_MobilityMobile(Map<EpgV3Availability, Boolean> availabilities) {
        BitField mobilityMobileRightsBitField = new BitField(0);
        // Only PLAYABLE is set for the mobility slots; every other Right stays as BitField(0) left
        // it.
        mobilityMobileRightsBitField.setValueAtIndex(Right.PLAYABLE.index, availabilities.get(EpgV3Availability.MOBILE_TV_MOBILE) == Boolean.TRUE);
        setMobilityMobileRights(new RightsField(mobilityMobileRightsBitField));
    }

    private void setRights_MobilityWifi(Map<EpgV3Availability, Boolean> availabilities) {
        BitField mobilityWifiRightsBitField = new BitField(0);
        mobilityWifiRightsBitField.setValueAtIndex(Right.PLAYABLE.index, availabilities.get(EpgV3Availability.MOBILE_TV_WIFI) == Boolean.TRUE);
        setMobilityWifiRights(new RightsField(mobilityWifiRightsBitField));
    }

    private void setRights_NScreenMobile(Map<EpgV3Availability, Boolean> availabilities) {
        BitField nscreenMobileRightsBitField = new BitField(0);
        nscreenMobileRightsBitField.setValueAtIndex(Right.PLAYABLE.index, availabilities.get(EpgV3Availability.NSCREEN_MOBILE) == Boolean.TRUE);
        // The shared trick-play and output bits are added before the bit field is wrapped, so the
        // stored field already holds them; the same call appears in all three NScreen setters.
        setNScreenTrickPlayRights(nscreenMobileRightsBitField, availabilities);
        setNScreenMobileRights(new RightsField(nscreenMobileRightsBitField));
    }

    private void setRights_NScreenInHomeWifi(Map<EpgV3Availability, Boolean> availabilities) {
        BitField nscreenInHomeWifiRightsBitField = new BitField(0);
        nscreenInHomeWifiRightsBitField.setValueAtIndex(Right.PLAYABLE.index, availabilities.get(EpgV3Availability.NSCREEN_IN_HOME_WIFI) == Boolean.TRUE);
        setNScreenTrickPlayRights(nscreenInHomeWifiRightsBitField, availabilities);
        setNScreenInHomeWifiRights(new RightsField(nscreenInHomeWifiRightsBitField));
    }

    private void setRights_NScreenOutOfHomeWifi(Map<EpgV3Availability, Boolean> availabilities) {
        BitField nscreenOutOfHomeWifiRightsBitField = new BitField(0);
        nscreenOutOfHomeWifiRightsBitField.setValueAtIndex(Right.PLAYABLE.index, availabilities.get(EpgV3Availability.NSCREEN_OUT_OF_HOME_WIFI) == Boolean.TRUE);
        setNScreenTrickPlayRights(nscreenOutOfHomeWifiRightsBitField, availabilities);
        setNScreenOutOfHomeWifiRights(new RightsField(nscreenOutOfHomeWifiRightsBitField));
    }

    private void setRights_tv(Map<EpgV3Availability, Boolean> availabilities) {
        BitField tvRightsBitField = new BitField(0);
        // Only the TV slot takes RECORDABLE and the TIMESHIFT bits, each from its own FIBE key;
        // for example, a map holding only FIBE=true and FIBE_RECORDABLE=false sets PLAYABLE and
        // leaves RECORDABLE false.
        tvRightsBitField.setValueAtIndex(Right.PLAYABLE.index, availabilities.get(EpgV3Availability.FIBE) == Boolean.TRUE);
        tvRightsBitField.setValueAtIndex(Right.RECORDABLE.index, availabilities.get(EpgV3Availability.FIBE_RECORDABLE) == Boolean.TRUE);
        tvRightsBitField.setValueAtIndex(Right.TRICKPLAY_START_OVER.index, availabilities.get(EpgV3Availability.FIBE_TRICKPLAY_START_OVER) == Boolean.TRUE);
        tvRightsBitField.setValueAtIndex(Right.TRICKPLAY_LOOK_BACK.index, availabilities.get(EpgV3Availability.FIBE_TRICKPLAY_LOOK_BACK) == Boolean.TRUE);
        tvRightsBitField.setValueAtIndex(Right.TIMESHIFT_TRICKPLAY_REWIND.index, availabilities.get(EpgV3Availability.FIBE_TRICKPLAY_TIMESHIFT_REWIND) == Boolean.TRUE);
        tvRightsBitField.setValueAtIndex(Right.TIMESHIFT_TRICKPLAY_FAST_FORWARD.index, availabilities.get(EpgV3Availability.FIBE_TRICKPLAY_TIMESHIFT_FAST_FORWARD) == Boolean.TRUE);
        tvRightsBitField.setValueAtIndex(Right.TIMESHIFT_TRICKPLAY_PAUSE.index, availabilities.get(EpgV3Availability.FIBE_TRICKPLAY_TIMESHIFT_PAUSE) == Boolean.TRUE);
        setTvRights(new RightsField(tvRightsBitField));
    }

    /**
     * Writes the five NScreen-wide flags into the given bit field in place, reading the same keys
     * whatever slot the field belongs to, so in-home, out-of-home and mobile NScreen rights always
     * agree on these bits.
     */
    private void setNScreenTrickPlayRights(BitField bitField, Map<EpgV3Availability, Boolean> availabilities) {
        bitField.setValueAtIndex(Right.TRICKPLAY_START_OVER.index, availabilities.get(EpgV3Availability.NSCREEN_TRICKPLAY_START_OVER) == Boolean.TRUE);
        bitField.setValueAtIndex(Right.TRICKPLAY_LOOK_BACK.index, availabilities.get(EpgV3Availability.NSCREEN_TRICKPLAY_LOOK_BACK) == Boolean.TRUE);
        bitField.setValueAtIndex(Right.OUTPUT_AIRPLAY.index, availabilities.get(EpgV3Availability.NSCREEN_OUTPUT_AIRPLAY) == Boolean.TRUE);
        bitField.setValueAtIndex(Right.OUTPUT_CHROMECAST.index, availabilities.get(EpgV3Availability.NSCREEN_OUTPUT_CHROMECAST) == Boolean.TRUE);
        bitField.setValueAtIndex(Right.OUTPUT_MIRRORING.index, availabilities.get(EpgV3Availability.NSCREEN_OUTPUT_MIRRORING) == Boolean.TRUE);
    }
}
