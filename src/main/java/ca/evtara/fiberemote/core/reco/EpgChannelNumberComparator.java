/*
 * Orders EPG channels by ascending channel number; both arguments must be non-null.
 */
package ca.evtara.fiberemote.core.reco;

import ca.evtara.fiberemote.core.epg.EpgChannel;

import java.util.Comparator;

public class EpgChannelNumberComparator implements Comparator<EpgChannel> {

    @Override
    public int compare(EpgChannel lhs, EpgChannel rhs) {
        int leftChannelNumber = lhs.getChannelNumber();
        int rightChannelNumber = rhs.getChannelNumber();
        // Comparing instead of subtracting avoids int overflow, e.g. MIN_VALUE minus 1.
        return leftChannelNumber < rightChannelNumber ? -1 : (leftChannelNumber == rightChannelNumber ? 0 : 1);
    }
}
