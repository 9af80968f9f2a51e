package ca.evtara.fiberemote.zeropage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteService;
import ca.evtara.fiberemote.zeropage.remote.ZeroPageRemoteServiceImpl;

import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The zero page opens in the phone build too, and on its first use shows the welcome page that
 * tells the user to swipe.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ZeroPageActivityTest
{
    @Test
    public void showsTheWelcomePageOnFirstUse() throws Exception
    {
        AppUnderTest.startFromLauncher();
        // As on a device, binding the application's zero-page service reaches that service.
        Context application = AppUnderTest.application();
        Intent bindIntent = new Intent(ZeroPageRemoteService.class.getName())
                .setComponent(new ComponentName(application.getPackageName(), ZeroPageRemoteServiceImpl.class.getName()));
        shadowOf(AppUnderTest.application()).setComponentNameAndServiceForBindServiceForIntent(bindIntent, bindIntent.getComponent(),
                AppUnderTest.bindService(ZeroPageRemoteService.class.getName()));

        Activity zeroPage = Robolectric.buildActivity(ZeroPageActivity.class, ZeroPageActivity.newIntent(AppUnderTest.application())).setup().get();
        AppUnderTest.runLooper(10);

        List<String> texts = AppUnderTest.shownTexts(zeroPage.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(CoreLocalizedStrings.ZERO_PAGE_WELCOME_SWIPE_MESSAGE.get()));
    }
}
