/*
 * Persists one download queue and one download store for each TV account as serialized objects in
 * local storage. Each account has two files under baseFilePath and "download": tvAccountId_DQ.ser
 * holds the queue and tvAccountId_DS.ser holds the store's download list. Loading copies what was
 * read into the caller's existing instance and leaves that instance untouched when no file exists.
 * Saving serializes the object in memory before writing, and I/O failures surface as
 * RuntimeException.
 */
package ca.evtara.fiberemote.core.downloadandgo;

import ca.evtara.fiberemote.core.serialization.FonseObjectInputStream;
import ca.evtara.fiberemote.core.serialization.FonseObjectOutputStream;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.internal.SCRATCHLocalStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadFileManagerImpl implements DownloadFileManager {

    private final SCRATCHLocalStorage localStorage;
    private final String baseFilePath;

    public DownloadFileManagerImpl(SCRATCHLocalStorage localStorage, String baseFilePath) {
        this.localStorage = localStorage;
        this.baseFilePath = baseFilePath;
    }

    @Override
    public void loadDownloadQueue(DownloadQueue downloadQueue, String tvAccountId) {
        // The file holds a whole DownloadQueue; copy moves its contents into the live instance, so
        // anyone holding that instance sees the loaded data.
        DownloadQueue updatedDownloadQueue = loadObjectFromFile(tvAccountId, "DQ");
        if ( updatedDownloadQueue != null ) {
            downloadQueue.copy(updatedDownloadQueue);
        }
    }

    @Override
    public void saveDownloadQueue(DownloadQueue downloadQueue, String tvAccountId) {
        saveObjectToFile(downloadQueue, tvAccountId, "DQ");
    }

    @Override
    public void loadDownloadStore(DownloadStore downloadStore, String tvAccountId) {
        // The store file holds a DownloadStore.DownloadList rather than the store itself, matching
        // what saveDownloadStore writes from getDownloads.
        DownloadStore.DownloadList downloads = loadObjectFromFile(tvAccountId, "DS");
        if ( downloads != null ) {
            downloadStore.loadDownloads(downloads);
        }
    }

    @Override
    public void saveDownloadStore(DownloadStore downloadStore, String tvAccountId) {
        saveObjectToFile(downloadStore.getDownloads(), tvAccountId, "DS");
    }

    private SCRATCHFileDescriptor buildFileDescriptor(String tvAccountId, String fileSuffix) {
        // Example: account "123" with suffix "DQ" gives "download" as the middle part and
        // "123_DQ.ser" as the file name.
        return new SCRATCHFileDescriptor(baseFilePath, "download", tvAccountId + "_" + fileSuffix + ".ser");
    }

    @SuppressWarnings("unchecked")
    private <T> T loadObjectFromFile(String tvAccountId, String fileSuffix) {
        InputStream inputStream = null;
        FonseObjectInputStream objectInputStream = null;
        try {
            inputStream = localStorage.readFile(buildFileDescriptor(tvAccountId, fileSuffix));
            // A missing file comes back as null, which callers treat as nothing saved yet.
            if (inputStream == null) {
                return null;
            }
            objectInputStream = new FonseObjectInputStream(inputStream);
            // The cast is unchecked here, so a file holding the wrong type fails with a
            // ClassCastException at the caller's assignment instead.
            return (T)objectInputStream.readObject();
        } catch (IOException e) {
            // I/O failures become unchecked. FonseObjectInputStream reports an unknown class as
            // an IOException too (FonseObjectStreamException).
            throw new RuntimeException(e);
        } finally {
            SCRATCHIOUtils.closeQuietly(objectInputStream);
            SCRATCHIOUtils.closeQuietly(inputStream);
        }
    }

    private <T> void saveObjectToFile(T object, String tvAccountId, String fileSuffix) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        FonseObjectOutputStream objectOutputStream = null;
        ByteArrayInputStream inputStream = null;
        try {
            // The object is serialized fully into memory first, so if writeObject fails, writeFile
            // is never called and storage receives no partial stream.
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new FonseObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.flush();
            // Flushing and closing before toByteArray make sure all buffered serialization data is
            // in the byte array.
            objectOutputStream.close();

            inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

            localStorage.writeFile(buildFileDescriptor(tvAccountId, fileSuffix), inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            SCRATCHIOUtils.closeQuietly(inputStream);
            SCRATCHIOUtils.closeQuietly(objectOutputStream);
            SCRATCHIOUtils.closeQuietly(byteArrayOutputStream);
        }
    }

    // Rethrows a checked exception as is, without wrapping or declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
