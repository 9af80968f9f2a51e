/*
 * Writes and reads files on the local file system at basePath/path/filename, as given by a
 * descriptor. writeFile makes sure the folder basePath/path exists, creating it if needed, then
 * copies the input into the file and closes both streams whatever happens. readFile opens the file
 * only if it exists as a regular file. All public methods synchronize on the instance, so a
 * write's check, create and copy steps do not interleave with other calls on the same object.
 */
package com.dralanor.scratch.core.storage.internal;

import com.dralanor.scratch.core.io.SCRATCHIOUtils;
import com.dralanor.scratch.core.storage.descriptor.SCRATCHFileDescriptor;
import com.dralanor.scratch.core.storage.stream.SCRATCHFileOutputStream;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class SCRATCHHardwareLocalStorage implements SCRATCHLocalStorage {

    @Override
    public synchronized boolean writeFile(SCRATCHFileDescriptor descriptor, InputStream input) {
        boolean result = false;
        // Gathers every stream opened so far, the caller's input included, so that the finally
        // block closes them all together.
        Set<Closeable> streamSet = new HashSet<>();
        try {
            streamSet.add(input);

            // If the folder can be neither found nor created, nothing is written and false is
            // returned, but the input is still closed.
            if (isDirectoryExistsOrCreated(descriptor)) {
                File outputFile = getGeneratedFile(descriptor);
                FileOutputStream output = new SCRATCHFileOutputStream(outputFile);
                streamSet.add(output);

                byte[] buffer = new byte[1024];
                for (int len; (len = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, len);
                }
                output.flush();
                result = true;
            }
        } catch (IOException e) {
            // IO failures come back unchecked, so callers see true, false or a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            SCRATCHIOUtils.closeQuietly(streamSet);
        }
        return result;
    }

    public synchronized boolean makeDirectory(SCRATCHFileDescriptor descriptor) {
        boolean result = false;
        File directory = getGeneratedLocation(descriptor);
        if (directory != null) {
            // mkdirs returns false when the folder already exists, which is why
            // isDirectoryExistsOrCreated checks for it first.
            result = directory.mkdirs();
        }
        return result;
    }

    @Override
    public synchronized InputStream readFile(SCRATCHFileDescriptor descriptor) throws FileNotFoundException {
        InputStream inputStream = null;
        File inputFile = getGeneratedFile(descriptor);
        // A missing file, or a directory at that path, yields null rather than an exception.
        if (inputFile.exists() && inputFile.isFile()) {
            inputStream = new FileInputStream(inputFile);
        }
        return inputStream;
    }

    public synchronized boolean isDirectoryExistsOrCreated(SCRATCHFileDescriptor descriptor) {
        boolean status = isDirectoryExists(descriptor);
        if (!status) {
            status = makeDirectory(descriptor);
        }
        return status;
    }

    public synchronized boolean isDirectoryExists(SCRATCHFileDescriptor descriptor) {
        File file = getGeneratedLocation(descriptor);
        return file.exists() && file.isDirectory();
    }

    public synchronized String getGeneratedLocationPath(SCRATCHFileDescriptor descriptor) {
        String filepath = descriptor.getBasePath() + "/";
        filepath += descriptor.getPath();

        return filepath;
    }

    public synchronized File getGeneratedLocation(SCRATCHFileDescriptor descriptor) {
        return new File(getGeneratedLocationPath(descriptor));
    }

    public synchronized File getGeneratedFile(SCRATCHFileDescriptor descriptor) {
        return new File(descriptor.getGeneratedFilePath());
    }

}
