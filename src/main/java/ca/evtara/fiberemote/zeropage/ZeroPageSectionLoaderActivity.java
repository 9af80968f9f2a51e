package ca.evtara.fiberemote.zeropage;

import android.os.Bundle;
import android.util.Log;

import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.core.card.Card;
import ca.evtara.fiberemote.core.dynamic.dialog.DynamicDialog;
import ca.evtara.fiberemote.core.epg.ProgramCell;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.core.playback.service.parameter.Playable;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.simpleremote.SimpleRemotePurpose;
import ca.evtara.fiberemote.core.ui.dynamic.Page;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;
import ca.evtara.fiberemote.mypairings.StbViewData;
import ca.evtara.fiberemote.internal.BaseFragmentActivity;
import ca.evtara.fiberemote.main.SectionLoader;
import ca.evtara.fiberemote.navigation.NavigationSubSection;

/**
 * Base of the zero page's activity. The zero page only hands routes to the application, so every
 * other SectionLoader request is logged and ignored; startDemo, getCurrentNavigationSection and
 * navigateToRoute are left to the subclass.
 */
public abstract class ZeroPageSectionLoaderActivity extends BaseFragmentActivity implements SectionLoader
{
    private static final String TAG = ZeroPageSectionLoaderActivity.class.getSimpleName();

    @Override
    public void openNavigationMenu()
    {
        Log.e(TAG, "Not available in the zero page: openNavigationMenu");
    }

    @Override
    public boolean isMenuOpen()
    {
        Log.e(TAG, "Not available in the zero page: isMenuOpen");
        return false;
    }

    @Override
    public void navigateToSection(NavigationSection sectionNavItem, Route route)
    {
        Log.e(TAG, "Not available in the zero page: navigateToSection");
    }

    @Override
    public void navigateToSubSection(NavigationSubSection subSection, Route route)
    {
        Log.e(TAG, "Not available in the zero page: navigateToSubSection");
    }

    @Override
    public void openAdminConfigPinDialog()
    {
        Log.e(TAG, "Not available in the zero page: openAdminConfigPinDialog");
    }

    @Override
    public void loadWatchOnTv()
    {
        Log.e(TAG, "Not available in the zero page: loadWatchOnTv");
    }

    @Override
    public void loadWatchOnTv(boolean adminPinValidated)
    {
        Log.e(TAG, "Not available in the zero page: loadWatchOnTv");
    }

    @Override
    public void closeWatchOnTv()
    {
        Log.e(TAG, "Not available in the zero page: closeWatchOnTv");
    }

    @Override
    public void loadWatchOnDevice(Playable playable, ConsumptionAction consumptionAction)
    {
        Log.e(TAG, "Not available in the zero page: loadWatchOnDevice");
    }

    @Override
    public void loadPairing()
    {
        Log.e(TAG, "Not available in the zero page: loadPairing");
    }

    @Override
    public void loadPairing(Bundle fragmentArgs)
    {
        Log.e(TAG, "Not available in the zero page: loadPairing");
    }

    @Override
    public void closePairing()
    {
        Log.e(TAG, "Not available in the zero page: closePairing");
    }

    @Override
    public void loadLogoutScreen()
    {
        Log.e(TAG, "Not available in the zero page: loadLogoutScreen");
    }

    @Override
    public void closeLogoutScreen()
    {
        Log.e(TAG, "Not available in the zero page: closeLogoutScreen");
    }

    @Override
    public void closeSimpleRemote()
    {
        Log.e(TAG, "Not available in the zero page: closeSimpleRemote");
    }

    @Override
    public void loadSimpleRemote(SimpleRemotePurpose purpose)
    {
        Log.e(TAG, "Not available in the zero page: loadSimpleRemote");
    }

    @Override
    public void loadSearch()
    {
        Log.e(TAG, "Not available in the zero page: loadSearch");
    }

    @Override
    public void closeSearch()
    {
        Log.e(TAG, "Not available in the zero page: closeSearch");
    }

    @Override
    public void loadShowCard(ProgramCell incomingChannel)
    {
        Log.e(TAG, "Not available in the zero page: loadShowCard");
    }

    @Override
    public void loadWelcomeTvAccountScreen()
    {
        Log.e(TAG, "Not available in the zero page: loadWelcomeTvAccountScreen");
    }

    @Override
    public void close()
    {
        Log.e(TAG, "Not available in the zero page: close");
    }

    @Override
    public void navigateToCard(Card incomingCard, boolean isDeepLink)
    {
        Log.e(TAG, "Not available in the zero page: navigateToCard");
    }

    @Override
    public void closeOpenedCard()
    {
        Log.e(TAG, "Not available in the zero page: closeOpenedCard");
    }

    @Override
    public void goBack()
    {
        Log.e(TAG, "Not available in the zero page: goBack");
    }

    @Override
    public void loadMyPairingsActions(MyPairingsActionsStep actionsStepToOpen, StbViewData stbViewData)
    {
        Log.e(TAG, "Not available in the zero page: loadMyPairingsActions");
    }

    @Override
    public void closeMyPairingsActions()
    {
        Log.e(TAG, "Not available in the zero page: closeMyPairingsActions");
    }

    @Override
    public boolean canGoBackInCard()
    {
        Log.e(TAG, "Not available in the zero page: canGoBackInCard");
        return false;
    }

    @Override
    public boolean hasCardShadow()
    {
        Log.e(TAG, "Not available in the zero page: hasCardShadow");
        return false;
    }

    @Override
    public boolean supportNavigateToRoute(Route route)
    {
        Log.e(TAG, "Not available in the zero page: supportNavigateToRoute");
        return false;
    }

    @Override
    public void navigateToDeviceRoute(Route route)
    {
        Log.e(TAG, "Not available in the zero page: navigateToDeviceRoute");
    }

    @Override
    public void navigateToPage(Page navigateToPage)
    {
        Log.e(TAG, "Not available in the zero page: navigateToPage");
    }

    @Override
    public void navigateInBrowser(String externalUrl)
    {
        Log.e(TAG, "Not available in the zero page: navigateInBrowser");
    }

    @Override
    public void showDynamicDialog(DynamicDialog dynamicDialog)
    {
        Log.e(TAG, "Not available in the zero page: showDynamicDialog");
    }
}
