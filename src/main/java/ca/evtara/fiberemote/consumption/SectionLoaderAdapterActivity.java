/*
 * Gives an activity a SectionLoader in which every navigation and loading call only logs an error
 * under the class's simple name and does nothing else. The query methods return false, or null for
 * getCurrentSection, so callers see no open card, no open menu and no current section. No screen
 * is opened or closed and no state is kept. The class is abstract, so a concrete subclass can
 * override just the calls it handles and leave the rest as logged no-ops.
 */
package ca.evtara.fiberemote.consumption;

import android.os.Bundle;
import android.util.Log;

import ca.evtara.fiberemote.card.Card;
import ca.evtara.fiberemote.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.epg.EpgChannel;
import ca.evtara.fiberemote.epg.EpgScheduleItem;
import ca.evtara.fiberemote.epg.ProgramCell;
import ca.evtara.fiberemote.internal.BaseActivity;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;
import ca.evtara.fiberemote.mypairings.StbViewData;
import ca.evtara.fiberemote.navigation.NavigationSection;
import ca.evtara.fiberemote.navigation.NavigationSubSection;
import ca.evtara.fiberemote.playback.service.parameter.Playable;
import ca.evtara.fiberemote.route.Route;
import ca.evtara.fiberemote.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.vod.VodAsset;

public abstract class SectionLoaderAdapterActivity extends BaseActivity implements SectionLoader
{
    private static final String TAG = SectionLoaderAdapterActivity.class.getSimpleName();

    @Override
    public void close()
    {
        // Logs only; nothing is closed or finished.
        Log.e(TAG, "Method called but not implemented : close");
    }

    @Override
    public void loadSearch()
    {
        Log.e(TAG, "Method called but not implemented : loadSearch");
    }

    @Override
    public void closeSearch()
    {
        Log.e(TAG, "Method called but not implemented : closeSearch");
    }

    @Override
    public void loadShowCard(ProgramCell program)
    {
        // Building the message calls program.getTitle(), so a null program throws
        // NullPointerException instead of logging.
        Log.e(TAG, "Method called but not implemented : loadShowCard" + program.getTitle());
    }

    @Override
    public void closeOpenedCard()
    {
        Log.e(TAG, "Method called but not implemented : closeOpenedCard");

    }

    @Override
    public boolean isCardOpened()
    {
        Log.e(TAG, "Method called but not implemented : hasCardOpened");
        // Always false, so callers act as if no card were open.
        return false;
    }

    @Override
    public boolean canGoBackInCard()
    {
        Log.e(TAG, "Method called but not implemented : canGoBackInCard");

        // Always false, whatever the card state.
        return false;
    }

    @Override
    public void navigateToCard(Card card, boolean isFromOutsideCard)
    {
        // card.getTitle() is read for the message, so card must not be null.
        Log.e(TAG, "Method called but not implemented : navigateToCard" + card.getTitle());
    }

    @Override
    public void loadWatchOnTv(EpgScheduleItem scheduleItem, EpgChannel epgChannel)
    {
        // Needs a non-null scheduleItem for its title; epgChannel is ignored.
        Log.e(TAG, "Method called but not implemented : loadWatchOnTv with EpgScheduleItem" + scheduleItem.getTitle());
    }

    @Override
    public void loadWatchOnTv(VodAsset asset, boolean isRemoteControlEnabled)
    {
        // Logs the episode title, so asset must not be null; the remote-control flag is ignored.
        Log.e(TAG, "Method called but not implemented : loadWatchOnTv with VodAsset" + asset.getEpisodeTitle());

    }

    @Override
    public void closeWatchOnTv()
    {
        Log.e(TAG, "Method called but not implemented : closeWatchOnTv");
    }

    @Override
    public void loadWatchOnDevice(Playable asset, ConsumptionAction action)
    {
        // Reads asset.getAssetId(), so asset must be non-null; action is ignored.
        Log.e(TAG, "Method called but not implemented : loadWatchOnDevice: " + asset.getAssetId() + " ");
    }

    @Override
    public void loadSimpleRemote(SimpleRemotePurpose purpose)
    {
        // The purpose is neither read nor logged.
        Log.e(TAG, "Method called but not implemented : loadSimpleRemote");
    }

    @Override
    public void closeSimpleRemote()
    {
        Log.e(TAG, "Method called but not implemented : closeSimpleRemote");
    }

    @Override
    public void openNavigationMenu()
    {
        Log.e(TAG, "Method called but not implemented : openNavigationMenu");
    }

    @Override
    public void navigateToSection(NavigationSection navigationSection, NavigationSubSection subSection, Route route)
    {
        // String concatenation turns a null navigationSection into the text null rather than
        // failing.
        Log.e(TAG, "Method called but not implemented : navigateToSection " + navigationSection);
    }

    @Override
    public void navigateToSubSection(NavigationSection section, NavigationSubSection subSection, Route route)
    {
        // route.toString() is called explicitly, so a null route throws NullPointerException;
        // section and subSection are ignored.
        Log.e(TAG, "Method called but not implemented : navigateToSubSection" + route.toString());
    }

    @Override
    public boolean isMenuOpen()
    {
        Log.e(TAG, "Method called but not implemented : isMenuOpen");
        // Always false, so the menu is reported as closed.
        return false;
    }

    @Override
    public void loadRoute(Route route)
    {
        // A null route throws NullPointerException when toString() is called.
        Log.e(TAG, "Method called but not implemented : loadRoute" + route.toString());
    }

    @Override
    public void navigateInBrowser(String url)
    {
        // A null url is logged as the text null.
        Log.e(TAG, "Method called but not implemented : navigateInBrowser" + url);
    }

    @Override
    public void loadPairing()
    {
        Log.e(TAG, "Method called but not implemented : loadPairing");
    }

    @Override
    public void loadPairing(Bundle args)
    {
        // args is ignored; only the log text tells this overload apart from the one without
        // arguments.
        Log.e(TAG, "Method called but not implemented : loadPairing(Bundle args)");
    }

    @Override
    public void closePairing()
    {
        Log.e(TAG, "Method called but not implemented : closePairing");
    }

    @Override
    public void loadMyPairingsActions(MyPairingsActionsStep step, StbViewData data)
    {
        // Both the step and the view data are ignored.
        Log.e(TAG, "Method called but not implemented : loadMyPairingsActions");
    }

    @Override
    public void closeMyPairingsActions()
    {
        Log.e(TAG, "Method called but not implemented : closeMyPairingsActions");
    }

    @Override
    public void loadLoginScreen()
    {
        Log.e(TAG, "Method called but not implemented : loadLoginScreen");
    }

    @Override
    public void closeLoginScreen()
    {
        Log.e(TAG, "Method called but not implemented : closeLoginScreen");
    }

    @Override
    public void loadLogoutScreen()
    {
        Log.e(TAG, "Method called but not implemented : loadLogoutScreen");
    }

    @Override
    public void closeLogoutScreen()
    {
        Log.e(TAG, "Method called but not implemented : closeLogoutScreen");
    }

    @Override
    public void loadWelcomeTvAccountScreen()
    {
        Log.e(TAG, "Method called but not implemented : loadWelcomeTvAccountScreen");
    }

    @Override
    public void closeWelcomeTvAccountScreen()
    {
        Log.e(TAG, "Method called but not implemented : closeWelcomeTvAccountScreen");
    }

    @Override
    public void goBack()
    {
        Log.e(TAG, "Method called but not implemented : goBack");
    }

    @Override
    public NavigationSection getCurrentSection()
    {
        Log.e(TAG, "Method called but not implemented : getCurrentSection");
        // Callers must handle this null, since no section is ever reported.
        return null;
    }

    @Override
    public void showDynamicDialog(DynamicDialog dynamicDialog)
    {
        Log.e(TAG, "Method called but not implemented : showDynamicDialog");
    }
}
