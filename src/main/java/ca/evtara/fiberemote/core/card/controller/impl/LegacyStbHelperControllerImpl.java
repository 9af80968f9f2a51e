/*
 * Implements the set-top box helper by forwarding tune, stop and power calls to the watch-on
 * service, and by reading box and network state from the device and network services. The master
 * TV account is cached from a subscription opened in doAttach. Only bookmark creation reads it, so
 * that method returns null until the controller is attached and the account stream has emitted.
 * Whether the remote is shown depends on the asset's product type and on the watch list's rented
 * state.
 */
package ca.evtara.fiberemote.core.card.controller.impl;

import ca.evtara.fiberemote.core.BaseControllerImpl;
import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.card.controller.LegacyStbHelperController;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.pvr.asset.RecordingAsset;
import ca.evtara.fiberemote.core.stb.WatchOnService;
import ca.evtara.fiberemote.core.stb.WatchableDeviceInfo;
import ca.evtara.fiberemote.core.stb.WatchableDeviceService;
import ca.evtara.fiberemote.core.vod.ProductType;
import ca.evtara.fiberemote.core.vod.VodAsset;
import ca.evtara.fiberemote.core.vod.operation.SetVodBookmarkOperation;
import ca.evtara.fiberemote.core.watchlist.WatchListService;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

public class LegacyStbHelperControllerImpl extends BaseControllerImpl implements LegacyStbHelperController
{
    private final WatchOnService watchOnService;
    private final WatchListService watchListService;
    private final WatchableDeviceService watchableDeviceService;
    private final NetworkStateService networkStateService;
    private final SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo;
    private final SetVodBookmarkOperation.Factory setVodBookmarkOperationFactory;

    /**
     * Master TV account from the latest account event. It is null before the first event and
     * replaced by each later one.
     */
    private TvAccount activeTvAccount;

    public LegacyStbHelperControllerImpl( WatchOnService watchOnService, WatchListService watchListService,
                                          WatchableDeviceService watchableDeviceService,
                                          NetworkStateService networkStateService,
                                          SCRATCHObservable<AuthenticationService.ActiveTvAccountInfo> activeTvAccountInfo,
                                          SetVodBookmarkOperation.Factory setVodBookmarkOperationFactory )
    {
        this.watchOnService = watchOnService;
        this.watchListService = watchListService;
        this.watchableDeviceService = watchableDeviceService;
        this.networkStateService = networkStateService;
        this.activeTvAccountInfo = activeTvAccountInfo;
        this.setVodBookmarkOperationFactory = setVodBookmarkOperationFactory;
    }

    @Override
    public void doAttach( SCRATCHSubscriptionManager subscriptionManager )
    {
        super.doAttach( subscriptionManager );

        // The subscription is registered with the given manager rather than kept here, so the
        // manager owns its lifetime.
        subscriptionManager.add( this.activeTvAccountInfo.subscribe( new SCRATCHObservable.Callback<AuthenticationService.ActiveTvAccountInfo>()
        {
            @Override
            public void onEvent( SCRATCHObservable.Token subscriptionToken, AuthenticationService.ActiveTvAccountInfo activeTvAccountInfo )
            {
                // Stores the master account, not the active account itself, so bookmarks are keyed
                // to the master account's id.
                activeTvAccount = activeTvAccountInfo.getActiveTvAccount().getMasterTvAccount();
            }
        } ) );
    }

    @Override
    public void tuneVodAsset( VodAsset vodAsset )
    {
        this.watchOnService.tuneVodAsset( vodAsset );
    }

    @Override
    public void tuneRecordingAsset( RecordingAsset asset, int startOverPositionInSeconds )
    {
        this.watchOnService.tuneRecording( asset.getRecordingId(), startOverPositionInSeconds );
    }

    @Override
    public boolean shouldShowRemote( VodAsset vodAsset )
    {
        // The remote is hidden for SVOD assets and for rented ones. For example, a non-SVOD asset
        // the watch list does not report as rented yields true.
        return !( isAssetAnSVOD( vodAsset ) || isAssetRented( vodAsset ) );
    }

    private boolean isAssetAnSVOD( VodAsset vodAsset )
    {
        return vodAsset.getProductType().equals( ProductType.SVOD );
    }

    private boolean isAssetRented( VodAsset vodAsset )
    {
        return watchListService.isAssetRented( vodAsset );
    }

    @Override
    public void executeStopOnStb()
    {
        this.watchOnService.executeStop();
    }

    @Override
    public boolean shouldAskWhichStbToUse()
    {
        // Asks unless exactly one box is active and the network is not mobile. One active box on a
        // non-mobile network gives false. Zero or two boxes, or any count on a mobile network,
        // gives true.
        return this.watchableDeviceService.activeStbCount() != 1 || ( this.networkStateService.getCurrentNetworkState().getNetworkType() == NetworkType.MOBILE );
    }

    @Override
    public void ensureFirstStbIsAvailable()
    {
        // Switches to the first box only when the active device cannot tune. The power check runs
        // after that switch, and each step is skipped when its condition already holds.
        final WatchableDeviceInfo activeWatchableDevice = this.watchableDeviceService.getActiveWatchableDevice().getWatchableDeviceInfo();
        if ( !activeWatchableDevice.canTune() )
        {
            this.watchableDeviceService.switchToFirstStb();
        }
        if ( !this.watchOnService.isStbOn() )
        {
            this.watchOnService.executePowerOn();
        }
    }

    @Override
    public SetVodBookmarkOperation tryCreateANewSaveBookmarkOperation( VodAsset vodAsset, PlaybackSessionInfo playbackSessionInfo )
    {
        // Returns null when no account is cached yet or either argument is null. Otherwise the
        // factory builds the operation from the account id, the asset id and the current playback
        // position.
        return ( activeTvAccount != null
                 && vodAsset != null
                 && playbackSessionInfo != null )
               ? this.setVodBookmarkOperationFactory.createNew( activeTvAccount.getTvAccountId(), vodAsset.getAssetId(), playbackSessionInfo.getCurrentPosition() )
               : null;
    }
}
