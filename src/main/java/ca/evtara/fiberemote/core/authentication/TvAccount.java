/*
 * Full TV account: the session-level values plus guest flag, authentication methods, address,
 * network, providers, warnings and a feature check; FonseHttpHeaderProvider reports the master
 * account's warnings.
 */
package ca.evtara.fiberemote.core.authentication;

import ca.evtara.fiberemote.core.Feature;

import java.io.Serializable;
import java.util.List;

public interface TvAccount extends SessionConfigurationTvAccount, Serializable {

    boolean isGuest();

    List<AuthenticationMethod> getAuthenticationMethods();

    String getAddress();

    NetworkType getNetwork();

    List<String> getProviders();

    List<AuthenticationWarningCode> getWarnings();

    boolean isFeatureEnabled(Feature feature);
}
