/*
 * Mutable TrendingPrograms holding the channel list reference as given; equality and hash depend
 * only on that list.
 */
package ca.evtara.fiberemote.core.reco;

import java.util.List;

public class TrendingProgramsImpl implements TrendingPrograms {

    private List<Channel> channels;

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TrendingPrograms trendingPrograms = (TrendingPrograms) o;

        // List equality compares element by element, so with ChannelImpl elements two results
        // match when their channels have the same call signs in the same order.
        return !(channels != null ? !channels.equals(trendingPrograms.getChannels()) : trendingPrograms.getChannels() != null);

    }

    @Override
    public int hashCode() {
        int result = 0;
        result += (channels != null ? channels.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrendingPrograms{" +
                "channels=" + channels +
                '}';
    }
}
