package ca.evtara.fiberemote.zeropage.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.IBinder;

import ca.evtara.fiberemote.AppUnderTest;
import ca.evtara.fiberemote.StartsTheApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The zero-page build binds this application's remote service by its action, asks its version and
 * registers for the authentication of the session, which it then receives.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartsTheApp.class)
public class ZeroPageRemoteServiceImplTest
{
    @Test
    public void answersTheVersionAndReportsTheAuthenticatedAccount() throws Exception
    {
        AppUnderTest.startFromLauncher();
        Context application = AppUnderTest.application();
        IBinder binder = AppUnderTest.bindService(ZeroPageRemoteService.class.getName());
        ZeroPageRemoteService service = ZeroPageRemoteService.Stub.asInterface(AppUnderTest.fromAnotherProcess(binder));

        assertEquals(application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName, service.getVersion());
        // The zero page's compatibility check reads major.minor.patch.
        assertTrue(service.getVersion(), service.getVersion().matches("\\d+\\.\\d+\\.\\d+"));

        final List<String> accounts = new ArrayList<String>();
        service.registerAuthenticationCallback(new ZeroPageRemoteAuthenticationCallback.Stub()
        {
            @Override
            public void onAuthenticationSuccess(String ctoken, long cTokenExpiryDate)
            {
            }

            @Override
            public void onAuthenticationFailure()
            {
                accounts.add("failure");
            }

            @Override
            public void onActiveTvAccountChanged(String tvAccountId, boolean guest, String networkTypeJson, String serviceAddress, String channelMap,
                    String providersMap, String subscriptionsToken, List<String> providers, List<String> callSigns, String tvServiceKey)
            {
                accounts.add(tvAccountId);
            }
        });
        for (int step = 0; accounts.isEmpty() && step < 100; step++)
        {
            AppUnderTest.runLooper();
        }
        // The MOCKS session's account, a guest's until the user logs in.
        assertEquals(Arrays.asList("AccountGuest"), accounts);
    }
}
