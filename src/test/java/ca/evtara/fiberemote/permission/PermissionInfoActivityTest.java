package ca.evtara.fiberemote.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.StartsTheApp;
import ca.evtara.fiberemote.boot.BootstrapActivity;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.main.HomeActivity;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * On the first launch without the runtime permissions, the section explains them page by page; the
 * last page asks for them; once answered, a later section asks again without the explanation.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class PermissionInfoActivityTest
{
    @Test
    public void explainsThenRequestsTheMissingPermissionsOnce() throws Exception
    {
        Context application = AppUnderTest.application();
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Robolectric.buildActivity(BootstrapActivity.class, launchIntent).setup();
        Intent section = AppUnderTest.awaitStartedActivity();
        Activity home = Robolectric.buildActivity(HomeActivity.class, section).setup().get();

        ShadowActivity.IntentForResult explanation = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PermissionInfoActivity.class.getName(), explanation.intent.getComponent().getClassName());
        PermissionInfoActivity info = Robolectric.buildActivity(PermissionInfoActivity.class, explanation.intent).setup().get();
        AppUnderTest.runLooper(2);
        assertNotNull(AppUnderTest.findShownText((View) info.findViewById(R.id.on_button_clicked_2).getParent(), CoreLocalizedStrings.PERMISSION_PHONE_STATE_EXPLAINED_MESSAGE.get()));

        info.findViewById(R.id.on_button_clicked_2).performClick();
        AppUnderTest.runLooper(2);
        assertEquals(1, ((ViewPager) info.findViewById(R.id.view_pager_4)).getCurrentItem());
        assertNotNull(AppUnderTest.findShownText((View) info.findViewById(R.id.on_button_clicked).getParent(), CoreLocalizedStrings.PERMISSION_LOCATION_EXPLAINED_MESSAGE.get()));

        info.findViewById(R.id.on_button_clicked).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(info).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);
        AppUnderTest.grantRuntimePermissions();
        info.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());

        shadowOf(home).receiveResult(explanation.intent, Activity.RESULT_OK, null);
        shadowOf(AppUnderTest.application()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity nextHome = Robolectric.buildActivity(HomeActivity.class, section).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(nextHome).getNextStartedActivityForResult().intent.getAction());
    }
}
