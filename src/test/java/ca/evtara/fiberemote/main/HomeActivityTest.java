package ca.evtara.fiberemote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.SectionScreens;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.route.Route;
import ca.evtara.fiberemote.dynamic.PageActivity;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Home shows its panels of the MOCKS catalogue, and a tapped series cell opens the series page;
 * once the device language turns French, Home opened again shows its labels in French.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class HomeActivityTest
{
    @Test
    public void showsPanelsAndOpensTheSeriesOfATappedCell() throws Exception
    {
        SectionScreens.openApp();
        Activity home = SectionScreens.open(HomeActivity.newIntent(AppUnderTest.application()));

        List<String> texts = AppUnderTest.shownTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Popular Movies on Fibe"));
        assertTrue(texts.toString(), texts.contains("Gravity"));
        assertTrue(texts.toString(), texts.contains("Watch List"));

        SectionScreens.tap(home, 0, "Forever");
        Intent opened = SectionScreens.nextOpened();
        assertEquals(PageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Forever", ((Route) opened.getSerializableExtra("ARGS_ROUTE_KEY")).getPathSegment("series"));

        RuntimeEnvironment.setQualifiers("fr");
        home = SectionScreens.open(HomeActivity.newIntent(AppUnderTest.application()));
        texts = AppUnderTest.shownTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Rechercher"));
    }
}
