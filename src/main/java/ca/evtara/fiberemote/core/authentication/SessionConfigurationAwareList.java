/*
 * Registry that passes each new session configuration to every registered listener, in
 * registration order.
 */
package ca.evtara.fiberemote.core.authentication;

import java.util.ArrayList;
import java.util.List;

public class SessionConfigurationAwareList
{
    private List<SessionConfigurationAware> sessionConfigurationAwareList = new ArrayList<SessionConfigurationAware>();

    public void add(SessionConfigurationAware sessionConfigurationAware)
    {
        if (sessionConfigurationAware != null)
        {
            // Each listener is told to prepare as it registers, before any configuration arrives
            // through this list. Null is ignored and duplicates are kept, so a listener added
            // twice is notified twice.
            sessionConfigurationAware.prepareForSessionConfigurationChange();
            sessionConfigurationAwareList.add(sessionConfigurationAware);
        }
    }

    public void newSessionConfigurationAvailable(SessionConfiguration sessionConfiguration)
    {
        for (SessionConfigurationAware sessionConfigurationAware : sessionConfigurationAwareList)
        {
            sessionConfigurationAware.newSessionConfigurationAvailable(sessionConfiguration);
        }
    }
}
