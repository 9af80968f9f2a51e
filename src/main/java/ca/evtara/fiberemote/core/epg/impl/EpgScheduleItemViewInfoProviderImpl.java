/*
 * Turns an EPG schedule item and its channel into display decorations: an optional replay-related
 * icon, an optional availability icon, and a background style. Each public call builds a fresh
 * EpgScheduleItemViewInfoImpl from the injected services plus the TV service of the current
 * session's master TV account, then branches on its answers. Which replay-related icons may appear
 * is set by three flags recomputed from the session's feature switches whenever the session
 * configuration is cleared or replaced. The flags start false until the first such recomputation.
 */
package ca.evtara.fiberemote.core.epg.impl;

import ca.evtara.fiberemote.core.Feature;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.SessionConfiguration;
import ca.evtara.fiberemote.core.authentication.impl.NoSessionConfiguration;
import ca.evtara.fiberemote.core.availability.RightsService;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.EpgScheduleBackground;
import ca.evtara.fiberemote.core.epg.EpgScheduleItem;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemIcon;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfo;
import ca.evtara.fiberemote.core.epg.EpgScheduleItemViewInfoProvider;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.pvr.PvrService;

import java.util.ArrayList;
import java.util.List;

public class EpgScheduleItemViewInfoProviderImpl implements EpgScheduleItemViewInfoProvider
{
    /**
     * Feature-driven switches, false until updateAvailabilityFlags runs; each one gates a branch
     * of getReplayabilityIconForScheduleItem.
     */
    private boolean shouldShowRecordingIcon;
    private boolean shouldShowReplayIcon;
    
    private final PvrService pvrService;
    private final DateProvider dateProvider;
    private final NetworkStateService networkStateService;
    private final RightsService rightsService;
    
    private boolean shouldShowLookBackIcon;
    /**
     * Starts as the shared no-session placeholder, and newSessionConfigurationAvailable maps null
     * to it, so this field is never null when getAvailabilityInfoForScheduleItem reads it.
     */
    private SessionConfiguration sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;

    public EpgScheduleItemViewInfoProviderImpl(PvrService pvrService, DateProvider dateProvider,
            NetworkStateService networkStateService, RightsService rightsService)
    {
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.networkStateService = networkStateService;
        this.rightsService = rightsService;
    }
    
    /**
     * Pulls all four services from EnvironmentFactory.currentServiceFactory, so that factory must
     * be set before this constructor runs.
     */
    public EpgScheduleItemViewInfoProviderImpl()
    {
        this(EnvironmentFactory.currentServiceFactory.providePvrService(),
                EnvironmentFactory.currentServiceFactory.provideDateProvider(),
                EnvironmentFactory.currentServiceFactory.provideNetworkStateService(),
                EnvironmentFactory.currentServiceFactory.provideRightsService());
    }

    @Override
    public List<EpgScheduleItemIcon> getIconsForScheduleItem(EpgScheduleItem epgScheduleItem, EpgChannel epgChannel)
    {
        // Replay-related icon goes first, then availability; the NONE values are dropped, so the
        // list holds zero, one or two entries.
        EpgScheduleItemIcon replayabilityIcon = getReplayabilityIconForScheduleItem(epgScheduleItem, epgChannel);
        EpgScheduleItemIcon availabilityIcon = getAvailabilityIconForScheduleItem(epgScheduleItem, epgChannel);
        
        List<EpgScheduleItemIcon> icons = new ArrayList<>(2);
        if (replayabilityIcon != EpgScheduleItemIcon.REPLAYABILITY_NONE)
        {
            icons.add(replayabilityIcon);
        }
        if (availabilityIcon != EpgScheduleItemIcon.AVAILABILITY_NONE)
        {
            icons.add(availabilityIcon);
        }
        return icons;
    }

    @Override
    public EpgScheduleItemIcon getAvailabilityIconForScheduleItem(EpgScheduleItem epgScheduleItem, EpgChannel epgChannel)
    {
        EpgScheduleItemViewInfo availabilityInfo = getAvailabilityInfoForScheduleItem(epgScheduleItem, epgChannel);
        
        EpgScheduleItemIcon icon = EpgScheduleItemIcon.AVAILABILITY_NONE;
        // An icon is chosen only when the rights do not allow playback on this device right now;
        // it names the minimal network type the rights require, dark when the channel is not
        // playable and bright otherwise, and any network type other than the three checked leaves
        // AVAILABILITY_NONE.
        if (!rightsService.isCurrentlyPlayableOnDevice(epgScheduleItem.getRights()))
        {
            NetworkType minimalNetworkTypeToBePlayable = rightsService.getMinimalNetworkTypeToBePlayable(epgScheduleItem.getRights());
            if (minimalNetworkTypeToBePlayable == NetworkType.OUT_OF_HOME_WIFI)
            {
                if (availabilityInfo.isNotPlayable())
                {
                    icon = EpgScheduleItemIcon.AVAILABILITY_WIFI_DARK_BLUE;    
                }
                else
                {
                    icon = EpgScheduleItemIcon.AVAILABILITY_WIFI_BRIGHT_BLUE;
                }
            }
            else if (minimalNetworkTypeToBePlayable == NetworkType.IN_HOME_WIFI)
            {
                if (availabilityInfo.isNotPlayable())
                {
                    icon = EpgScheduleItemIcon.AVAILABILITY_HOME_DARK_BLUE;    
                }
                else
                {
                    icon = EpgScheduleItemIcon.AVAILABILITY_HOME_BRIGHT_BLUE;
                }
            }
            else if (minimalNetworkTypeToBePlayable == NetworkType.STB)
            {
                icon = availabilityInfo.isNotPlayable() ?
                    EpgScheduleItemIcon.AVAILABILITY_STB_DARK_BLUE : EpgScheduleItemIcon.AVAILABILITY_STB_BRIGHT_BLUE;
            }
        }
        
        return icon;
    }
    
    @Override
    public EpgScheduleItemIcon getReplayabilityIconForScheduleItem(EpgScheduleItem epgScheduleItem, EpgChannel epgChannel)
    {
        EpgScheduleItemViewInfo availabilityInfo = getAvailabilityInfoForScheduleItem(epgScheduleItem, epgChannel);
        
        EpgScheduleItemIcon icon = EpgScheduleItemIcon.REPLAYABILITY_NONE;
        // The branches are exclusive and ordered: recording state wins over restart, which wins
        // over lookback, so an item that is both recorded and restartable shows only the recording
        // icon.
        if (shouldShowRecordingIcon && (availabilityInfo.isRecording() || availabilityInfo.isRecorded()))
        {
            // Series is checked before conflict, so an item covered by a series recording shows
            // the series icon even if that recording is in conflict.
            if (availabilityInfo.isRecordingSeries())
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_RECORDING_SERIES;
            }
            else if (availabilityInfo.isInConflict())
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_RECORDING_CONFLICTS;
            }
            else
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_RECORDING_EPISODE;
            }
        }
        else if (shouldShowReplayIcon && availabilityInfo.isRestartable())
        {
            if (availabilityInfo.isNotPlayable())
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_REPLAY_DARK_BLUE;    
            }
            else
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_REPLAY_BRIGHT_BLUE;
            }
        }
        else if (shouldShowLookBackIcon && availabilityInfo.isLookbackAvailable())
        {
            if (availabilityInfo.isNotPlayable())
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_LOOKBACK_DARK_BLUE;
            }
            else
            {
                icon = EpgScheduleItemIcon.REPLAYABILITY_LOOKBACK_BRIGHT_BLUE;
            }
        }
        
        return icon;
    }

    @Override
    public EpgScheduleBackground getBackgroundForScheduleItem(EpgScheduleItem epgScheduleItem, EpgChannel epgChannel)
    {
        EpgScheduleItemViewInfo availabilityInfo = getAvailabilityInfoForScheduleItem(epgScheduleItem, epgChannel);

        EpgScheduleBackground background = EpgScheduleBackground.DEFAULT;
        // A no-airing slot wins over every other state; an item on now is then split only by
        // channel playability.
        if (availabilityInfo.isNoAiring())
        {
            background = EpgScheduleBackground.NO_AIRING;
        }
        else if (availabilityInfo.isOnNow())
        {
            if (availabilityInfo.isNotPlayable())
            {
                background = EpgScheduleBackground.ON_NOW_NOT_PLAYABLE;
            }
            else
            {
                background = EpgScheduleBackground.ON_NOW_PLAYABLE;
            }
        }
        else
        {
            // For an item that is over or still to come, an unplayable channel gives NOT_PLAYABLE;
            // otherwise the result stays DEFAULT whether the item is on later or already finished.
            if (availabilityInfo.isNotPlayable())
            {
                background = EpgScheduleBackground.NOT_PLAYABLE;
            }
            else if (availabilityInfo.isOnLater())
            {
                background = EpgScheduleBackground.DEFAULT;
            }
        }
        return background;
    }
    
    /**
     * Built per call and not kept, so every answer reflects the PVR cache and the clock at call
     * time; the session's master TV account must provide a TV service.
     */
    private EpgScheduleItemViewInfo getAvailabilityInfoForScheduleItem(EpgScheduleItem epgScheduleItem, EpgChannel epgChannel)
    {
        return new EpgScheduleItemViewInfoImpl(epgScheduleItem, epgChannel, networkStateService, rightsService, pvrService, dateProvider,
                sessionConfiguration.getMasterTvAccount().getTvService());
    }
    
    @Override
    public void prepareForSessionConfigurationChange()
    {
        // Falls back to the placeholder session and recomputes the flags from it while the next
        // configuration is awaited.
        sessionConfiguration = NoSessionConfiguration.SHARED_INSTANCE;
        updateAvailabilityFlags();
    }

    @Override
    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        // Null maps to the placeholder so later reads of sessionConfiguration can be dereferenced.
        this.sessionConfiguration =  (sessionConfiguration == null) ? NoSessionConfiguration.SHARED_INSTANCE : sessionConfiguration;
        updateAvailabilityFlags();
    }

    private void updateAvailabilityFlags()
    {
        shouldShowRecordingIcon = sessionConfiguration.isFeatureEnabled(Feature.RECORDINGS);
        shouldShowReplayIcon = sessionConfiguration.isFeatureEnabled(Feature.RESTART);
        // Lookback shares the RESTART feature switch with replay, so the two are turned on or off
        // together.
        shouldShowLookBackIcon = sessionConfiguration.isFeatureEnabled(Feature.RESTART);
    }
}
