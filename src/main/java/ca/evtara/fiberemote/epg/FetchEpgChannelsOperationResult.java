/*
 * Result of a channel-list fetch for a TV account, holding a filtered list and the full list, each
 * with a pending flag. The generic factory builds the result class by reflection, wraps both input
 * lists in new PendingArrayLists and sets each one's pending flag from its source. Java
 * serialization goes through writeReplace to the nested Serializer, which writes only the account
 * id and the full list. On reading, both list fields point at that one restored list, so the
 * filtered list is not kept across serialization.
 */
package ca.evtara.fiberemote.epg;

import ca.evtara.fiberemote.core.http.AbstractOperationResult;
import ca.evtara.fiberemote.core.operation.OperationResult;
import ca.evtara.fiberemote.core.operation.OperationResultFactoryImpl;
import ca.evtara.fiberemote.core.serialization.ExternalizableSerializer;
import ca.evtara.fiberemote.core.serialization.ExternalizableWithSerializer;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;
import ca.evtara.fiberemote.utils.PendingArrayList;
import ca.evtara.fiberemote.utils.PendingList;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;

public class FetchEpgChannelsOperationResult extends AbstractOperationResult implements OperationResult, ExternalizableWithSerializer
{
    private String tvAccountId;
    private PendingList<EpgChannel> channels;
    private PendingList<EpgChannel> allChannels;
    
    public PendingList<EpgChannel> getChannels()
    {
        return channels;
    }
    
    public String getTvAccountId()
    {
        return tvAccountId;
    }
    
    public PendingList<EpgChannel> getAllChannels()
    {
        return allChannels;
    }
    
    /**
     * Generic so that result subclasses can reuse this building logic; T needs a no-argument
     * constructor reachable by reflection.
     */
    public static class Factory<T extends FetchEpgChannelsOperationResult> extends OperationResultFactoryImpl<T>
    {
        private final Class<T> operationResultClass;

        public Factory(Class<T> operationResultClass)
        {
            super(operationResultClass);
            this.operationResultClass = operationResultClass;
        }

        @Override
        protected T createNewEmptyResult()
        {
            try
            {
                // Any reflective failure, such as a missing or inaccessible no-argument
                // constructor, is rethrown as an unchecked RuntimeException with the cause
                // attached.
                return operationResultClass.getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new RuntimeException(e);
            }
        }
        
        public FetchEpgChannelsOperationResult createWithChannels(String tvAccountId, PendingList<? extends EpgChannel> channels,
                PendingList<? extends EpgChannel> allChannels)
        {
            // createNewEmptyResult returns a T, so a subclass factory yields an instance of that
            // subclass even though this method's declared return type is the base class.
            FetchEpgChannelsOperationResult operationResult = createNewEmptyResult();
            operationResult.initializeAsSuccess();
            operationResult.tvAccountId = tvAccountId;
            
            // Each input is wrapped in a new PendingArrayList, which also widens the element type
            // from "? extends EpgChannel" to EpgChannel. Neither input may be null, because
            // isPending is called on both of them.
            PendingArrayList<EpgChannel> filteredEpgChannel = new PendingArrayList<EpgChannel>(channels);
            PendingArrayList<EpgChannel> allEpgChannels = new PendingArrayList<EpgChannel>(allChannels);
            // Each pending flag is set from the matching source list, so a pending input gives a
            // pending list in the result.
            filteredEpgChannel.setIsPending(channels.isPending());
            allEpgChannels.setIsPending(allChannels.isPending());
            operationResult.channels = filteredEpgChannel;
            operationResult.allChannels = allEpgChannels;
            
            return operationResult;
        }
    }

    /**
     * Default factory that produces plain FetchEpgChannelsOperationResult instances.
     */
    public static final Factory<FetchEpgChannelsOperationResult> factory = new Factory<FetchEpgChannelsOperationResult>(FetchEpgChannelsOperationResult.class);

    /**
     * Replaces this object with a Serializer in the stream, so only the fields Serializer writes
     * are kept. The base result state is not written.
     */
    @Override
    public Object writeReplace() throws ObjectStreamException
    {
        return new Serializer(this);
    }

    public static class Serializer implements ExternalizableSerializer
    {

        private FetchEpgChannelsOperationResult opResult;

        /**
         * Public no-argument constructor needed by Externalizable on read; it creates the blank
         * result that readExternal fills in.
         */
        public Serializer()
        {
            opResult = new FetchEpgChannelsOperationResult();
        }

        public Serializer(FetchEpgChannelsOperationResult fetchEpgChannelsOperationResult)
        {
            opResult = fetchEpgChannelsOperationResult;
        }

        @Override
        public void writeExternal(ObjectOutput out) throws IOException
        {
            // ObjectOutput.writeUTF throws NullPointerException on null, so tvAccountId must be
            // set. The filtered list is not written.
            out.writeUTF(opResult.tvAccountId);
            writePendingList(out, opResult.getAllChannels());
        }

        private void writePendingList(ObjectOutput out, PendingList<EpgChannel> allChannels) throws IOException
        {
            FonseObjectOutputStreamHelper.writeObjectCollection(out, allChannels);
        }

        @Override
        public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
        {
            // The read order must match writeExternal: the account id first, then the list.
            opResult.tvAccountId = in.readUTF();
            opResult.allChannels = readPendingList(in);
            // The filtered list is not in the stream, so it is restored as the very same object as
            // the full list.
            this.opResult.channels = this.opResult.allChannels;
        }

        private PendingList<EpgChannel> readPendingList(ObjectInput in) throws IOException, ClassNotFoundException
        {
            // Reads the list into a fresh PendingArrayList, using the same helper class as the
            // write side.
            return FonseObjectOutputStreamHelper.readCollection(in, new PendingArrayList<EpgChannel>());
        }

        @Override
        public Object readResolve() throws ObjectStreamException
        {
            return opResult;
        }
    }
}
