package ca.evtara.fiberemote.zeropage;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.Launch;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;

import java.net.ServerSocket;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The zero-page flavour started while its web services cannot be reached: its bootstrap screen
 * tells that the application could not be configured, with the error.
 */
@RunWith(Launch.ZeroPageFlavourRunner.class)
@Category(StartsTheApp.class)
public class ZeroPageBootstrapFragmentTest
{
    /**
     * The device's HTTP proxy points at a port of this machine where nothing listens.
     */
    @BeforeClass
    public static void webServicesUnreachable() throws Exception
    {
        try (ServerSocket closed = new ServerSocket(0))
        {
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    @Test
    public void showsWhyTheApplicationCouldNotBeConfigured() throws Exception
    {
        AppUnderTest.grantRuntimePermissions();
        Intent launchIntent = AppUnderTest.application().getPackageManager().getLaunchIntentForPackage(AppUnderTest.application().getPackageName());
        Activity bootstrap = Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup().get();

        String errorTitle = CoreLocalizedStrings.BOOTSTRAP_LOADING_ERROR_TITLE.get();
        List<String> texts = AppUnderTest.texts(bootstrap.getWindow().getDecorView());
        for (int step = 0; !texts.contains(errorTitle) && step < 300; step++)
        {
            AppUnderTest.runLooper();
            texts = AppUnderTest.texts(bootstrap.getWindow().getDecorView());
        }
        assertTrue(texts.toString(), texts.contains(errorTitle));
    }
}
