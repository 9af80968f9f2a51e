package ca.evtara.fiberemote.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The admin start (the environment notification's target): once the application is initialized it
 * opens the admin configuration instead of a section, and leaves no bootstrap screen behind.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class AdminBootstrapActivityTest
{
    @Test
    public void opensTheAdminConfigurationOnceInitialized() throws Exception
    {
        AppUnderTest.grantRuntimePermissions();
        Activity bootstrap = Robolectric.buildActivity(AdminBootstrapActivity.class, AdminBootstrapActivity.newIntent(AppUnderTest.application())).setup().get();

        Intent opened = AppUnderTest.awaitStartedActivity();
        assertNotNull("The admin start opened nothing", opened);
        assertEquals(AdminConfigurationActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(bootstrap.isFinishing());
    }
}
