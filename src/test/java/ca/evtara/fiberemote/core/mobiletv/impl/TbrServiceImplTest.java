package ca.evtara.fiberemote.core.mobiletv.impl;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.authentication.AuthenticationService;
import ca.evtara.fiberemote.core.authentication.MergedTvAccount;
import ca.evtara.fiberemote.core.authentication.NetworkStateChangeData;
import ca.evtara.fiberemote.core.authentication.NetworkStateService;
import ca.evtara.fiberemote.core.authentication.NetworkType;
import ca.evtara.fiberemote.core.authentication.TvAccount;
import ca.evtara.fiberemote.core.authentication.TvService;
import ca.evtara.fiberemote.core.authentication.impl.NetworkStateImpl;
import ca.evtara.fiberemote.core.mobiletv.MobileTvPackageOperationFactory;
import ca.evtara.fiberemote.core.mobiletv.TbrService;
import ca.evtara.fiberemote.core.mobiletv.model.MobileTvPackageSubscriptionImpl;
import ca.evtara.fiberemote.core.preferences.ApplicationPreferences;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A mobile TV account's usage warnings, published while its time is billed.
 */
public class TbrServiceImplTest
{
    private final SCRATCHObservableImpl<NetworkStateChangeData> networkChanges = new SCRATCHObservableImpl<>(false);
    private final List<List<TbrService.TbrWarningNotification>> published = new ArrayList<>();

    @Test
    public void warnsOnTheMobileNetworkAndNotOnWifi()
    {
        TbrServiceImpl service = new TbrServiceImpl(preferences(), packageOperations(3600), mobileTvAccount(), networkState(), null);
        service.tbrWarningNotifications().subscribe(new SCRATCHObservable.Callback<List<TbrService.TbrWarningNotification>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, List<TbrService.TbrWarningNotification> warnings)
            {
                published.add(warnings);
            }
        });

        switchTo(NetworkType.MOBILE);
        service.updateRemainingTimeInSeconds(1000);
        assertEquals("warnings published on the mobile network", 1, published.size());

        switchTo(NetworkType.IN_HOME_WIFI);
        service.updateRemainingTimeInSeconds(900);
        assertEquals("warnings published on Wi-Fi", 1, published.size());
    }

    private void switchTo(NetworkType networkType)
    {
        networkChanges.notifyEvent(new NetworkStateChangeData(null, new NetworkStateImpl(networkType, true, "network", null)));
    }

    private static ApplicationPreferences preferences()
    {
        return standIn(ApplicationPreferences.class, (proxy, method, args) ->
        {
            switch (method.getName())
            {
                case "getString":
                    return args[0] == FonseApplicationPreferenceKeys.MOBILE_TV_WARNING_VALUES ? "50,80" : null;
                case "getInt":
                    return 0;
                default:
                    return null;
            }
        });
    }

    private static MobileTvPackageOperationFactory packageOperations(long timeAllotmentInSeconds)
    {
        final MobileTvPackageSubscriptionImpl subscription = new MobileTvPackageSubscriptionImpl();
        subscription.setTimeAllotmentInSeconds(timeAllotmentInSeconds);
        final SCRATCHOperation<?> fetch = standIn(SCRATCHOperation.class, (proxy, method, args) ->
                method.getName().equals("didFinishEvent") ? new SCRATCHObservableImpl<>(true, new SCRATCHOperationResultResponse<>(subscription)) : null);
        return standIn(MobileTvPackageOperationFactory.class, (proxy, method, args) -> fetch);
    }

    private static AuthenticationService mobileTvAccount()
    {
        final TvAccount tvAccount = standIn(TvAccount.class, (proxy, method, args) -> method.getName().equals("getTvService") ? TvService.MOBILETV : null);
        final MergedTvAccount account = standIn(MergedTvAccount.class, (proxy, method, args) -> method.getName().equals("getMasterTvAccount") ? tvAccount : null);
        final AuthenticationService.ActiveTvAccountInfo info = standIn(AuthenticationService.ActiveTvAccountInfo.class, (proxy, method, args) ->
                method.getName().equals("getActiveTvAccount") ? account : null);
        return standIn(AuthenticationService.class, (proxy, method, args) ->
                method.getName().equals("currentActiveTvAccountInfo") ? new SCRATCHObservableImpl<>(true, info) : null);
    }

    private NetworkStateService networkState()
    {
        return standIn(NetworkStateService.class, (proxy, method, args) -> method.getName().equals("onNetworkStateChanged") ? networkChanges : null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T standIn(Class<T> type, InvocationHandler handler)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
