package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.core.vod.VodSeries;
import ca.evtara.fiberemote.core.vod.fake.FakeVodProvider;
import ca.evtara.fiberemote.dynamic.PageActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * On Demand shows its pages of the MOCKS catalogue; a tapped movie's card shows its Cinoche score;
 * on the Subscriptions page, a tapped provider opens the provider's page, which shows the
 * provider's assets (a tall screen shows them all).
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
@Config(qualifiers = "h1500dp")
public class OnDemandActivityTest
{
    @Test
    public void showsPagesAndOpensATappedProvider() throws Exception
    {
        SectionScreens.openApp();
        Activity onDemand = SectionScreens.open(OnDemandActivity.newIntent(AppUnderTest.application()));

        List<String> texts = AppUnderTest.shownTexts(onDemand.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Subscriptions"));
        assertTrue(texts.toString(), texts.contains("New Releases"));
        assertTrue(texts.toString(), texts.contains("Gravity"));
        assertTrue(texts.toString(), texts.contains("Popular on Fibe"));
        assertTrue(texts.toString(), texts.contains("The Big Bang Theory"));

        SectionScreens.tap(onDemand, 0, "Looper");
        ImageView cinocheStars = onDemand.findViewById(R.id.stars);
        assertTrue("Looper's card shows no Cinoche score", cinocheStars.isShown() && cinocheStars.getDrawable() != null);
        SectionScreens.tap(onDemand, 0, "Close");

        SectionScreens.tap(onDemand, R.id.tabs, "Subscriptions");
        SectionScreens.tap(onDemand, 0, "HBO");
        Intent opened = SectionScreens.nextOpened();
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HBO", ((Route) opened.getSerializableExtra("ARGS_ROUTE_KEY")).getPathSegment("provider"));
        Activity page = SectionScreens.open(opened);
        List<String> shown = AppUnderTest.texts(page.getWindow().getDecorView());
        List<String> shownSeries = new ArrayList<String>();
        List<String> providerSeries = new ArrayList<String>();
        for (FakeVodProvider provider : FakeVodProvider.allVodProviders)
        {
            for (VodSeries series : provider.getVodSeries())
            {
                if (shown.contains(series.getName()))
                {
                    shownSeries.add(series.getName());
                }
                if (provider.getId().equals("HBO"))
                {
                    providerSeries.add(series.getName());
                }
            }
        }
        assertEquals(shown.toString(), providerSeries, shownSeries);
    }
}
