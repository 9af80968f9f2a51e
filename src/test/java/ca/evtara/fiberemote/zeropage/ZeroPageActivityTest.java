package ca.evtara.fiberemote.zeropage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.Launch;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.route.RouteUtil;

import java.net.URI;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;

/**
 * The zero-page flavour, started as its users get it (Launch$ZeroPage) with the web services stand-in
 * up: on its first use it shows the welcome page; OK shows the panels that its store fetches
 * (stubs/webservices/data/api/cms/v3/content), under the shortcuts, and a shortcut hands its route to
 * the main application with the route action, which BootstrapActivityRouteTest follows into the
 * guide.
 */
@RunWith(Launch.ZeroPageFlavourRunner.class)
@Category(StartsTheApp.class)
public class ZeroPageActivityTest
{
    /**
     * The application starts its core, and the flavour's environment fetches its bootstrap from the
     * address that the code gives it, before a test runs: the stand-in is up, and the device's HTTP
     * proxy setting sends that address to it, before the application is created.
     */
    @BeforeClass
    public static void startWebServices() throws Exception
    {
        URI webServices = URI.create(AppUnderTest.startWebServicesProcess());
        System.setProperty("http.proxyHost", webServices.getHost());
        System.setProperty("http.proxyPort", String.valueOf(webServices.getPort()));
    }

    @Test
    public void showsThePanelsOfItsStoreAndHandsAShortcutsRouteToTheMainApplication() throws Exception
    {
        Launch.ZeroPage start = new Launch.ZeroPage();
        start.mainApplicationNotInstalled();
        start.reachesSectionScreen();
        Activity zeroPage = Launch.sectionScreen;
        assertTrue(zeroPage instanceof ZeroPageActivity);
        List<String> texts = AppUnderTest.texts(zeroPage.getWindow().getDecorView());
        for (int step = 0; !texts.contains("Hockey Night") && step < 300; step++)
        {
            AppUnderTest.runLooper();
            texts = AppUnderTest.texts(zeroPage.getWindow().getDecorView());
        }
        assertTrue(texts.toString(), texts.contains("Tonight on Fibe") && texts.contains("Hockey Night"));
        // The minimum version that the bootstrap configuration gives lets the manifest's version open.
        String manifestVersion = zeroPage.getPackageManager().getPackageInfo(zeroPage.getPackageName(), 0).versionName;
        assertTrue(manifestVersion, ((ZeroPageActivity) zeroPage).verifier.isFibeAppVersionSupported(manifestVersion));

        AppUnderTest.tapText(zeroPage.getWindow().getDecorView(), CoreLocalizedStrings.ZERO_PAGE_ACCESS_VIEW_TV_GUIDE.get());
        Intent sent = shadowOf(AppUnderTest.application()).getNextStartedActivity();
        assertNotNull("The shortcut started nothing", sent);
        assertEquals("ca.evtara.fiberemote.VIEW", sent.getAction());
        assertEquals(RouteUtil.createEpgRoute(), sent.getStringExtra("EXTRA_ROUTE"));
    }
}
