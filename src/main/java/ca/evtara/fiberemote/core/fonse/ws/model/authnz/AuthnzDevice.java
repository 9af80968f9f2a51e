/*
 * Read-only view of a device description: platform, model, name, version, language and a list of
 * extra information strings.
 */
package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;

public interface AuthnzDevice
{
    public String getPlatform();

    public String getModel();

    public String getName(); 

    public String getVersion();
    
    public String getLanguage();
    
    /**
     * Additional informations about the device
     */
    public List<String> getAdditionalInformations();
}
