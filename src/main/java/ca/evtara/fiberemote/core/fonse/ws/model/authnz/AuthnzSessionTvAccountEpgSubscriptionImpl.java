package ca.evtara.fiberemote.core.fonse.ws.model.authnz;

import java.util.List;

/**
 * Mutable holder filled by its mapper.
 */
public class AuthnzSessionTvAccountEpgSubscriptionImpl implements AuthnzSessionTvAccountEpgSubscription {

    private String channelMap;

    private List<String> callSigns;

    public String getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(String channelMap) {
        this.channelMap = channelMap;
    }

    public List<String> getCallSigns() {
        return callSigns;
    }

    public void setCallSigns(List<String> callSigns) {
        this.callSigns = callSigns;
    }

    /**
     * Value equality over every field, for the exact same runtime class (as the other authnz
     * model classes).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AuthnzSessionTvAccountEpgSubscriptionImpl typed = (AuthnzSessionTvAccountEpgSubscriptionImpl) obj;
        return (channelMap != null ? channelMap.equals(typed.channelMap) : typed.channelMap == null)
                && (callSigns != null ? callSigns.equals(typed.callSigns) : typed.callSigns == null);
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (channelMap != null ? channelMap.hashCode() : 0);
        result = 31 * result + (callSigns != null ? callSigns.hashCode() : 0);
        return result;
    }
}
