/*
 * Account values a session configuration exposes: id, subscriptions token, channel and VOD
 * provider maps, service, call signs and logo.
 */
package ca.evtara.fiberemote.core.authentication;

import java.util.List;

public interface SessionConfigurationTvAccount
{
    String getTvAccountId();

    String getSubscriptionsToken();

    String getChannelMap();

    String getVodProviderMap();

    TvService getTvService();

    List<String> getSubscribedCallSigns();

    TvServiceLogo getLogo();
}
