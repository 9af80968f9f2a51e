package ca.evtara.fiberemote.core.search.entity;

import static org.junit.Assert.assertEquals;

import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.artwork.LogoInfo;
import ca.evtara.fiberemote.core.epg.EpgChannel;
import ca.evtara.fiberemote.core.epg.FilteredEpgChannelService;
import ca.evtara.fiberemote.core.fonse.ApplicationServiceFactory;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableStateData;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LinkedChannelItemImplTest
{
    private final ApplicationServiceFactory previousServiceFactory = EnvironmentFactory.currentServiceFactory;

    @After
    public void restoreServiceFactory()
    {
        EnvironmentFactory.currentServiceFactory = previousServiceFactory;
    }

    @Test
    public void theLinkedChannelGivesItsLogo()
    {
        final ArtworkService artworkService = stand(ArtworkService.class, "getArtworkUrl", "http://logos/cbc.png");
        EnvironmentFactory.currentServiceFactory = stand(ApplicationServiceFactory.class, "provideArtworkService", artworkService);
        EpgChannel channel = (EpgChannel) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {EpgChannel.class},
                new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        if (method.getName().equals("getCallSign"))
                        {
                            return "CBC";
                        }
                        if (method.getName().equals("getArtworks"))
                        {
                            return Collections.emptyList();
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
        FilteredEpgChannelService channelService = stand(FilteredEpgChannelService.class, "channelById",
                new SCRATCHSingleValueObservable<SCRATCHObservableStateData<EpgChannel>>(SCRATCHObservableStateData.createSuccess(channel)));

        final List<LogoInfo> logos = new ArrayList<LogoInfo>();
        new LinkedChannelItemImpl("cbc", channelService, artworkService).channelLogoInfo(100, 50).subscribe(new SCRATCHObservable.Callback<LogoInfo>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, LogoInfo logoInfo)
            {
                logos.add(logoInfo);
            }
        });

        assertEquals(1, logos.size());
        assertEquals("http://logos/cbc.png", logos.get(0).getArtworkUrl());
        assertEquals("CBC", logos.get(0).getPlaceholderText());
    }

    @SuppressWarnings("unchecked")
    private <T> T stand(Class<T> type, final String methodName, final Object result)
    {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type},
                new InvocationHandler()
                {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        if (method.getName().equals(methodName))
                        {
                            return result;
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
