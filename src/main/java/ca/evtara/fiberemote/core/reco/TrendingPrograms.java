/*
 * Read-only view of a trending result: the channels it lists.
 */
package ca.evtara.fiberemote.core.reco;

import java.util.List;

public interface TrendingPrograms {

    List<Channel> getChannels();

}
