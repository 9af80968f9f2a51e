package ca.evtara.fiberemote.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.MediaJobsDriver;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.route.RouteUtil;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A provider's page shows the provider's titles; a tapped series opens the series page, with its
 * seasons, and a tapped episode opens its card.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class PageActivityTest
{
    @Test
    public void providerPageOpensTheSeriesPageOfATappedSeries() throws Exception
    {
        SectionScreens.openApp();
        Route providerRoute = new Route(RouteUtil.createVodProviderPageRoute("CTV", null, "CTV"));
        Activity providerPage = SectionScreens.open(PageActivity.newIntent(AppUnderTest.application(), providerRoute));

        List<String> texts = AppUnderTest.shownTexts(providerPage.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("CTV"));
        assertTrue(texts.toString(), texts.contains("Two and a Half Men"));

        SectionScreens.tap(providerPage, 0, "Two and a Half Men");
        Intent opened = SectionScreens.nextOpened();
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        Activity seriesPage = SectionScreens.open(opened);

        texts = AppUnderTest.shownTexts(seriesPage.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Two and a Half Men"));
        assertTrue(texts.toString(), texts.contains("Season 1"));

        // The episode is touched where the screen shows it, as the user does.
        View episode = AppUnderTest.findShownText(seriesPage.getWindow().getDecorView(), "Episode S1E1");
        assertNotNull("No episode shown among " + texts, episode);
        MediaJobsDriver.tapInside(seriesPage.getWindow().getDecorView(), episode);
        SectionScreens.showFrames(seriesPage);
        Fragment card = ((FragmentActivity) seriesPage).getSupportFragmentManager().findFragmentByTag("TAG_CARD");
        assertNotNull("Tapping the episode opened no card", card);
        assertTrue(AppUnderTest.texts(card.getView()).toString(), AppUnderTest.texts(card.getView()).contains("Episode S1E1"));
    }
}
