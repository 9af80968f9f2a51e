/*
 * Keeps the indexing state in one SerializedData object and writes it to the stream store entry
 * "indexingState.dat" after every change. The constructor loads that entry once, falling back to
 * defaults when it is absent or unreadable. The stored reference hash and the time of the last
 * setReferenceHash call decide the reindexing delay, clamped between two configured bounds. An
 * empty set of known domains signals that all indexed data should be removed and submitted again.
 */
package ca.evtara.fiberemote.core.indexing;

import ca.evtara.fiberemote.core.CoreInt;
import ca.evtara.fiberemote.core.StreamStore;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.serialization.FonseObjectInputStream;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStreamHelper;

import com.dralanor.scratch.core.SCRATCHObjectUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class IndexingStateSavedOnDisk implements IndexingState {

    /**
     * Replaced wholesale by reset and by loading, never null after the constructor finishes.
     */
    private SerializedData serializedData;
    private Logger logger = LoggerFactory.withName(this).build();
    private final StreamStore streamStore;
    private final CoreInt minimumReindexIntervalDelayMs;
    private final CoreInt maximumReindexIntervalDelayMs;

    public IndexingStateSavedOnDisk(StreamStore streamStore, CoreInt minimumReindexIntervalDelayMs, CoreInt maximumReindexIntervalDelayMs) {
        this.streamStore = streamStore;
        this.minimumReindexIntervalDelayMs = minimumReindexIntervalDelayMs;
        this.maximumReindexIntervalDelayMs = maximumReindexIntervalDelayMs;
        this.loadFromStore();
    }

    /**
     * A missing entry (null stream) or an IOException while reading both end with a fresh
     * SerializedData, so the state starts empty rather than failing.
     */
    private void loadFromStore() {
        InputStream inputStream = streamStore.openInputStream("indexingState.dat");

        if (inputStream != null) {
            try {
                try {
                    FonseObjectInputStream fonseObjectInputStream = new FonseObjectInputStream(inputStream);
                    serializedData = (SerializedData) fonseObjectInputStream.readObject();
                } finally {
                    inputStream.close();
                }
            }
            catch (IOException error) {
                logger.w(error, "Error loading from store");
            }
        }
        if (serializedData == null) {
            serializedData = new SerializedData();
        }
    }

    /**
     * Rewrites the whole object on each call; a write IOException is only logged, so in-memory
     * state can be ahead of the stored copy.
     */
    private void save() {
        OutputStream outputStream = streamStore.createOutputStream("indexingState.dat");
        try {
            FonseObjectOutputStream fonseObjectOutputStream = new FonseObjectOutputStream(outputStream);
            try {
                fonseObjectOutputStream.writeObject(serializedData);
            } finally {
                fonseObjectOutputStream.close();
            }
        }
        catch (IOException error) {
            logger.w(error, "Error loading from store");
        }
    }

    @Override
    public Set<String> getKnownIndexDomains() {
        // Returns the live set itself, so changes made through it are not saved until some other
        // call triggers save().
        return serializedData.knownIndexDomains;
    }

    @Override
    public void addKnownIndexDomain(String domainId) {
        serializedData.knownIndexDomains.add(domainId);
        this.save();
    }

    @Override
    public void reset() {
        // A new object clears the hash, sets the date back to the epoch and empties the domains,
        // so the next delay query takes the minimum branch.
        serializedData = new SerializedData();
        this.save();
    }

    @Override
    public void removeKnownDomain(String domainId) {
        serializedData.knownIndexDomains.remove(domainId);
        this.save();
    }

    @Override
    public int getDelayInMsBeforeNextIndexing(String referenceHash) {
        int value;

        if (StringUtils.isBlank(serializedData.referenceHash)) {
            value = this.minimumReindexIntervalDelayMs.getValue();
        }
        else if (!SCRATCHObjectUtils.nullSafeObjectEquals(serializedData.referenceHash, referenceHash)) {
             value = this.minimumReindexIntervalDelayMs.getValue();
        }
        else {
            long delayMs = this.maximumReindexIntervalDelayMs.getValue() - this.getElapsedTimeSinceLastCompletedIndexing();
            // An elapsed time below zero (clock set back) would push the value above the maximum;
            // this caps it.
            delayMs = Math.min(delayMs, this.maximumReindexIntervalDelayMs.getValue());
            delayMs = Math.max(delayMs, this.minimumReindexIntervalDelayMs.getValue());
            value = (int) delayMs;
        }

        return value;

    }

    private long getElapsedTimeSinceLastCompletedIndexing() {
        // Wall-clock difference in milliseconds; it is large when the stored date is still the
        // epoch default.
        return (new Date()).getTime() - this.serializedData.lastSuccessfullDate.getTime();
    }

    @Override
    public boolean shouldRemoveAllIndexedDataBeforeIndexing() {
        //No known indexed domains: everything has to be submitted again
        return this.getKnownIndexDomains().isEmpty();
    }

    @Override
    public void setReferenceHash(String appliedReferenceHash) {
        // Storing the hash also stamps the current time, which is the reference point for the next
        // delay computation.
        serializedData.referenceHash = appliedReferenceHash;
        serializedData.lastSuccessfullDate = new Date();
        this.save();
    }

    /**
     * Field order in writeExternal and readExternal must match: hash as UTF, date as epoch
     * milliseconds, then the domain collection.
     */
    public static class SerializedData implements Externalizable {
        public String referenceHash = "";
        public Date lastSuccessfullDate = new Date(0);
        public Set<String> knownIndexDomains = new HashSet<>();

        @Override
        public void writeExternal(ObjectOutput out) throws IOException {
            out.writeUTF(referenceHash);
            out.writeLong(lastSuccessfullDate.getTime());
            FonseObjectOutputStreamHelper.writeObjectCollection(out, knownIndexDomains);
        }

        @Override
        public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
            referenceHash = objectInput.readUTF();
            lastSuccessfullDate = new Date(objectInput.readLong());
            // Reads into the set created by the field initializer; the helper's return value is
            // not used.
            FonseObjectOutputStreamHelper.<String, Set<String>>readCollection(objectInput, knownIndexDomains);
        }

        @Override
        public SerializedData clone() {
            SerializedData indexingState = new SerializedData();
            indexingState.referenceHash = this.referenceHash;
            // The Date reference is shared with the source while the domain set is copied, so only
            // the set is independent of the original.
            indexingState.lastSuccessfullDate = this.lastSuccessfullDate;
            indexingState.knownIndexDomains = new HashSet<>(this.knownIndexDomains);
            return indexingState;
        }
    }
}
