/*
 * Mutable bean holding one authentication session, filled field by field through setters (as
 * AuthnzSessionMapper does when reading JSON) and read through the AuthnzSession getters. equals
 * and hashCode cover all eleven fields, compare only instances of the exact same class, and treat
 * two null references as equal, so the two methods stay consistent. toString lists every field in
 * declaration order.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;
import java.util.Set;

public class AuthnzSessionImpl implements AuthnzSession
{
    /**
     * Collections are stored by reference, not copied: the setters assign the caller's set or
     * list, so later changes by the caller show through the getters and alter equals and hashCode.
     */
    private Set<AuthnzSession.Warning>                      warnings;
    private Set<AuthnzSession.VideoConsumptionBlockedReason> videoConsumptionBlockedReasons;
    private List<AuthnzSessionTvAccount>                    tvAccounts;
    private String                                          credentialsToken;
    private String                                          sessionId;
    private boolean                                         isBellProvider;
    /**
     * Expiry and refresh delays in seconds; both are 0 until set, since int fields default to
     * zero.
     */
    private int                                             expiresInSeconds;
    private int                                             refreshInSeconds;
    private AuthnzLocation                                  location;
    /**
     * Distinct from credentialsToken; each has its own getter, setter and JSON key ("ctoken"
     * versus "credentialsToken").
     */
    private String                                          cToken;
    private String                                          serverTimeString;

    @Override
    public Set<AuthnzSession.Warning> getWarnings()
    {
        return warnings;
    }

    public void setWarnings(Set<AuthnzSession.Warning> warnings)
    {
        this.warnings = warnings;
    }

    @Override
    public Set<AuthnzSession.VideoConsumptionBlockedReason> getVideoConsumptionBlockedReasons()
    {
        return videoConsumptionBlockedReasons;
    }

    public void setVideoConsumptionBlockedReasons(Set<AuthnzSession.VideoConsumptionBlockedReason> videoConsumptionBlockedReasons)
    {
        this.videoConsumptionBlockedReasons = videoConsumptionBlockedReasons;
    }

    @Override
    public List<AuthnzSessionTvAccount> getTvAccounts()
    {
        return tvAccounts;
    }

    public void setTvAccounts(List<AuthnzSessionTvAccount> tvAccounts)
    {
        this.tvAccounts = tvAccounts;
    }

    @Override
    public String getCredentialsToken()
    {
        return credentialsToken;
    }

    public void setCredentialsToken(String credentialsToken)
    {
        this.credentialsToken = credentialsToken;
    }

    @Override
    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    @Override
    public boolean isBellProvider()
    {
        return isBellProvider;
    }

    public void setIsBellProvider(boolean isBellProvider)
    {
        this.isBellProvider = isBellProvider;
    }

    @Override
    public int getExpiresInSeconds()
    {
        return expiresInSeconds;
    }

    public void setExpiresInSeconds(int expiresInSeconds)
    {
        this.expiresInSeconds = expiresInSeconds;
    }

    @Override
    public int getRefreshInSeconds()
    {
        return refreshInSeconds;
    }

    public void setRefreshInSeconds(int refreshInSeconds)
    {
        this.refreshInSeconds = refreshInSeconds;
    }

    @Override
    public AuthnzLocation getLocation()
    {
        return location;
    }

    public void setLocation(AuthnzLocation location)
    {
        this.location = location;
    }

    @Override
    public String getCToken()
    {
        return cToken;
    }

    public void setCToken(String cToken)
    {
        this.cToken = cToken;
    }

    @Override
    public String getServerTimeString()
    {
        return serverTimeString;
    }

    public void setServerTimeString(String serverTimeString)
    {
        this.serverTimeString = serverTimeString;
    }

    @Override
    public boolean equals(Object obj)
    {
        // The identity check comes first, so comparing an instance with itself skips all field
        // comparisons.
        if (this == obj)
        {
            return true;
        }

        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // AuthnzSessionImpl even with identical fields, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        // The cast cannot fail after the class check; the comparison then goes through getters on
        // both sides.
        AuthnzSession typed = (AuthnzSession) obj;

        // Each reference field follows one pattern: if this side is null the other must also be
        // null, otherwise equals decides; sets and lists compare by content, so two sets holding
        // the same warnings are equal.
        if (getWarnings() != null ? !getWarnings().equals(typed.getWarnings()) : typed.getWarnings() != null)
        {
            return false;
        }
        if (getVideoConsumptionBlockedReasons() != null ? !getVideoConsumptionBlockedReasons().equals(typed.getVideoConsumptionBlockedReasons()) : typed.getVideoConsumptionBlockedReasons() != null)
        {
            return false;
        }
        if (getTvAccounts() != null ? !getTvAccounts().equals(typed.getTvAccounts()) : typed.getTvAccounts() != null)
        {
            return false;
        }
        if (getCredentialsToken() != null ? !getCredentialsToken().equals(typed.getCredentialsToken()) : typed.getCredentialsToken() != null)
        {
            return false;
        }
        if (getSessionId() != null ? !getSessionId().equals(typed.getSessionId()) : typed.getSessionId() != null)
        {
            return false;
        }
        // Primitive fields compare with != and have no null case.
        if (isBellProvider() != typed.isBellProvider())
        {
            return false;
        }
        if (getExpiresInSeconds() != typed.getExpiresInSeconds())
        {
            return false;
        }
        if (getRefreshInSeconds() != typed.getRefreshInSeconds())
        {
            return false;
        }
        if (getLocation() != null ? !getLocation().equals(typed.getLocation()) : typed.getLocation() != null)
        {
            return false;
        }
        if (getCToken() != null ? !getCToken().equals(typed.getCToken()) : typed.getCToken() != null)
        {
            return false;
        }
        if (getServerTimeString() != null ? !getServerTimeString().equals(typed.getServerTimeString()) : typed.getServerTimeString() != null)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Folds each field into result in the same order as equals, multiplying by 31 at each
        // step; a null field or a false flag adds 0 and true adds 1. Example: with only
        // refreshInSeconds set to 5 and everything else null, false or 0, result is 5 after that
        // line and 5 x 31 x 31 x 31 = 148955 at the end.
        int result = 0;
        result = 31 * result + (getWarnings() != null ? getWarnings().hashCode() : 0);
        result = 31 * result + (getVideoConsumptionBlockedReasons() != null ? getVideoConsumptionBlockedReasons().hashCode() : 0);
        result = 31 * result + (getTvAccounts() != null ? getTvAccounts().hashCode() : 0);
        result = 31 * result + (getCredentialsToken() != null ? getCredentialsToken().hashCode() : 0);
        result = 31 * result + (getSessionId() != null ? getSessionId().hashCode() : 0);
        result = 31 * result + (isBellProvider() ? 1 : 0);
        // The int fields are added directly; overflow wraps around as int arithmetic does.
        result = 31 * result + getExpiresInSeconds();
        result = 31 * result + getRefreshInSeconds();
        result = 31 * result + (getLocation() != null ? getLocation().hashCode() : 0);
        result = 31 * result + (getCToken() != null ? getCToken().hashCode() : 0);
        result = 31 * result + (getServerTimeString() != null ? getServerTimeString().hashCode() : 0);

        return result;
    }

    @Override
    public String toString()
    {
        // Appends fields directly instead of through getters; a null field prints as "null" and
        // collections use their own toString.
        StringBuilder builder = new StringBuilder();
        // The label is the interface name AuthnzSession, not the implementing class name.
        builder.append("AuthnzSession");
        builder.append("{warnings=");
        builder.append(warnings);
        builder.append(", videoConsumptionBlockedReasons=");
        builder.append(videoConsumptionBlockedReasons);
        builder.append(", tvAccounts=");
        builder.append(tvAccounts);
        builder.append(", credentialsToken=");
        builder.append(credentialsToken);
        builder.append(", sessionId=");
        builder.append(sessionId);
        builder.append(", isBellProvider=");
        builder.append(isBellProvider);
        builder.append(", expiresInSeconds=");
        builder.append(expiresInSeconds);
        builder.append(", refreshInSeconds=");
        builder.append(refreshInSeconds);
        builder.append(", location=");
        builder.append(location);
        builder.append(", cToken=");
        builder.append(cToken);
        builder.append(", serverTimeString=");
        builder.append(serverTimeString);
        builder.append("}");
        return builder.toString();
    }
}
