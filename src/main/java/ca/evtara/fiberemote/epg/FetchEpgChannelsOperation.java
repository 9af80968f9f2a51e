/*
 * Operation that fetches a TV account's channel list and reports through a callback set on it; its
 * factory creates one operation per account id.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.operation.Operation;

public interface FetchEpgChannelsOperation extends Operation<FetchEpgChannelsOperationResult>
{
    void setCallback(FetchEpgChannelsOperationCallback callback);
    
    public static interface Factory
    {
        public FetchEpgChannelsOperation createNew(String tvAccountId);
    }
}
