/*
 * Successful result that carries the full channel list for a TV account, built through the nested
 * factory. The factory makes a blank result, marks it successful, then writes the account id and
 * the list straight into its fields. The list object is stored as given.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.OperationResultFactoryImpl;
import ca.evtara.fiberemote.utils.PendingList;

public class FetchEpgAllChannelsOperationResult extends AbstractOperationResult implements OperationResult
{
    private String tvAccountId;
    private PendingList<EpgChannel> allChannels;
    
    public PendingList<EpgChannel> getAllChannels()
    {
        return allChannels;
    }
    
    public static class Factory extends OperationResultFactoryImpl<FetchEpgAllChannelsOperationResult>
    {
        public Factory()
        {
            super(FetchEpgAllChannelsOperationResult.class);
        }

        /**
         * Overrides the base factory's hook for a blank instance; createWithAllChannels below also
         * starts from it.
         */
        @Override
        protected FetchEpgAllChannelsOperationResult createNewEmptyResult()
        {
            return new FetchEpgAllChannelsOperationResult();
        }
        
        public FetchEpgAllChannelsOperationResult createWithAllChannels(String tvAccountId, PendingList<EpgChannel> allChannelList)
        {
            FetchEpgAllChannelsOperationResult operationResult = createNewEmptyResult();
            // The result is marked successful before its fields are set; this factory method has
            // no failure path.
            operationResult.initializeAsSuccess();
            operationResult.tvAccountId = tvAccountId;
            operationResult.allChannels = allChannelList;
            
            return operationResult;
        }
    }
    
    /**
     * Shared factory instance used to build these results.
     */
    public static final FetchEpgAllChannelsOperationResult.Factory factory = new Factory();
}
