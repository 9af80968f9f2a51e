/*
 * Keeps a history of playables, oldest first, stored as JSON in a per-account string preference.
 * The constructor loads the stored JSON and subscribes to its changes; each reload replaces the
 * in-memory list and publishes a newest-first copy through the update event. addPlayable
 * de-duplicates by asset id, caps the list at 20, appends, and writes the JSON back.
 * getLastWatchedChannelPlayable searches backwards for a channel and re-adds it so it becomes the
 * newest.
 */
package ca.evtara.fiberemote.recentlywatch;

import ca.evtara.fiberemote.core.MutableString;
import ca.evtara.fiberemote.core.MutableStringAdapterFromTvAccountApplicationPreferences;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.operation.ScratchEvent;
import ca.evtara.fiberemote.core.operation.ScratchEventImpl;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.playback.service.parameter.PlaybackSessionType;
import ca.evtara.fiberemote.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.preferences.StringApplicationPreferenceKey;

import com.dralanor.scratch.core.event.SCRATCHObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RecentlyWatchedServiceImpl implements RecentlyWatchedService
{
    /**
     * Index 0 holds the oldest entry and the end holds the newest; the capacity matches the
     * 20-entry cap enforced in addPlayable.
     */
    private final List<Playable> recentlyWatchPlayable = Collections.synchronizedList(new ArrayList<Playable>(20));
    private final ScratchEventImpl<List<Playable>> listsUpdatedEvent = new ScratchEventImpl<List<Playable>>(true);
    
    private final MutableStringAdapterFromTvAccountApplicationPreferences recentlyWatchSerializationKey;
    
    public RecentlyWatchedServiceImpl(AuthenticationService authenticationService,
									  ApplicationPreferences applicationPreferences)
    {
        recentlyWatchSerializationKey = new MutableStringAdapterFromTvAccountApplicationPreferences(applicationPreferences, authenticationService, new StringApplicationPreferenceKey("recentlyWatchedSerializationKey", ""));
        recentlyWatchSerializationKey.attach();
        recentlyWatchSerializationKey.onValueChanged().subscribe(new SCRATCHObservable.Callback<MutableString>() {
			
			@Override
			public void onEvent(SCRATCHObservable.Token subscriptionToken, MutableString eventData) {
				// Any change to the stored JSON discards the current list and rebuilds it from the
				// new value.
				updateRecentlyWatchPlayableListFromJson(eventData.getValue());
			}
		});
        initFromCache();
    }
    
    @Override
    public void addPlayable(Playable playable)
    {
        if (playable != null)
        {
            removePlayableIfAlreadyExist(playable);
            // The cap is checked after de-duplication, so re-adding an existing entry at 20 items
            // evicts nothing; otherwise the oldest entry (index 0) is dropped.
            if (recentlyWatchPlayable.size() >= 20)
            {
                recentlyWatchPlayable.remove(0);
            }
            recentlyWatchPlayable.add(playable);
            // Writes the whole list back as JSON; no event is notified directly from here.
            updateCache();
        }
    }
    
    @Override
    public Playable getLastWatchedChannelPlayable() {
    	// Starts at the second-newest entry, skipping the newest. Example: with [A channel, B
    	// non-channel, C], index 1 is B, so the search steps back and returns A, which addPlayable
    	// then moves to the end.
    	int previousChannelIndex = recentlyWatchPlayable.size() - 2;
    	Playable channelPlayable = getChannelPlayable(previousChannelIndex);
    	if(channelPlayable != null) {
    		addPlayable(channelPlayable);
    	}
		return channelPlayable;
	}
    
    private Playable getChannelPlayable(int index) {
    	Playable playable = null;
    	int maxIndex = recentlyWatchPlayable.size() - 1;
    	
    	// The index must lie below the last position, so the newest entry is never returned;
    	// stepping below 0 ends the search with null.
    	if(index >= 0 && index < maxIndex) {
    		playable = recentlyWatchPlayable.get(index);
    		// Non-channel entries are skipped by recursing one position older.
    		if(playable.getPlaybackSessionType() != PlaybackSessionType.CHANNEL) {
        		playable = getChannelPlayable(index - 1);
        	}
    	}
    	
		return playable;
	}
   
    public List<Playable> getRecentlyWatchedPlayableListCopy()
    {
        List<Playable> listCopy = new ArrayList<Playable>(recentlyWatchPlayable);
        Collections.reverse(listCopy);
        return listCopy;
    }
    
    @Override
    public ScratchEvent<List<Playable>> getRecentlyWatchedUpdatedEvent()
    {
        return listsUpdatedEvent;
    }
    
    //
    // Cache
    //

    private void initFromCache()
    {
        updateRecentlyWatchPlayableListFromJson(recentlyWatchSerializationKey.getValue());
    }

    private void updateRecentlyWatchPlayableListFromJson(String playableListJson)
    {
        // Replaces the whole history with the parsed entries, with no 20-entry trim, then notifies
        // listeners.
        recentlyWatchPlayable.clear();
        recentlyWatchPlayable.addAll(Playable.Json.read(playableListJson));
        notifyListUpdated();
    }

    private void notifyListUpdated()
    {
        listsUpdatedEvent.notifyEvent(getRecentlyWatchedPlayableListCopy());
    }

    private synchronized void updateCache()
    {
    	recentlyWatchSerializationKey.setValue(Playable.Json.write(recentlyWatchPlayable));
    }
    
    private void removePlayableIfAlreadyExist(Playable playableToAdd)
    {
        Iterator<Playable> iterator = recentlyWatchPlayable.iterator();
        while (iterator.hasNext())
        {
            Playable playable = iterator.next();
            String playableAssetId = playable.getAssetId();
            String playableToAddAssetId = playableToAdd.getAssetId();
            // Entries with a blank asset id never match, so such playables can appear more than
            // once; only the first match is removed.
            if (StringUtils.isNotBlank(playableAssetId) && StringUtils.isNotBlank(playableToAddAssetId) &&
                    playableAssetId.equals(playableToAddAssetId))
            {
                iterator.remove();
                break;
            }
        }
    }
}
