/*
 * Stores named byte streams as files directly under one base folder. Reading returns a buffered
 * stream, or null when the file cannot be opened. Writing creates or truncates the file and
 * rethrows an open failure as a RuntimeException. Retention lists the files whose names end with
 * an extension, sorts them by last-modified time and deletes the oldest ones beyond the allowed
 * count.
 */
package ca.evtara.fiberemote.core.android;

import ca.evtara.fiberemote.core.StreamStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * {@link StreamStore} implementation that stores streams on the file system.
 */
public class AndroidStreamStore implements StreamStore
{
    private final String baseFolderPath;
    /**
     * Sorts in ascending order of last-modified time, so the oldest file comes first.
     */
    private final Comparator<File> fileLastModifiedComparator = new Comparator<File>()
    {
        @Override
        public int compare(File file1, File file2)
        {
            return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
        }
    };

    public AndroidStreamStore(String baseFolderPath)
    {
        this.baseFolderPath = baseFolderPath;
    }

    @Override
    public InputStream openInputStream(String name)
    {
        File file = createFileForName(name);
        BufferedInputStream stream = null;
        try
        {
            stream = new BufferedInputStream(new FileInputStream(file));
        }
        catch (FileNotFoundException e)
        {
            // no stored stream, null is returned
        }
        return stream;
    }

    private File createFileForName(String name)
    {
        // The name is resolved relative to the base folder; the folder itself is never created
        // here.
        return new File(baseFolderPath, name);
    }

    @Override
    public OutputStream createOutputStream(String name)
    {
        final File file = createFileForName(name);
        try
        {
            // Opening with FileOutputStream truncates any existing file of that name.
            return new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException e)
        {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean deleteStream(String name)
    {
        File file = createFileForName(name);
        // Returns false when the file is absent or could not be removed.
        return file.delete();
    }

    @Override
    public void retainMostRecentStreamsForExtension(final String extension, final int maxNumberOfStreamsToRetain)
    {
        List<File> filesWithSpecifiedExtension = getFilesForExtension(extension);
        int filesWithSpecifiedExtensionSize = filesWithSpecifiedExtension.size();
        // For example, 7 matching files with a limit of 5 gives 2 to delete; at or under the limit
        // nothing is sorted or deleted.
        int filesToDeleteCount = filesWithSpecifiedExtensionSize - maxNumberOfStreamsToRetain;
        if (filesToDeleteCount > 0)
        {
            // Sorting has to happen before the sublist is taken, because the sublist is meant to
            // hold the oldest entries.
            orderFilesByLastModifiedDate(filesWithSpecifiedExtension);

            /**
             * We remove files from the beginning of the list since they are ordered from the oldest first.
             */
            List<File> filesToDelete = filesWithSpecifiedExtension.subList(0, filesToDeleteCount);
            for (File fileToDelete : filesToDelete)
            {
                // The result of each delete is not checked, so a failed deletion leaves the file
                // in place without being reported.
                fileToDelete.delete();
            }

        }
    }

    private void orderFilesByLastModifiedDate(List<File> filesWithSpecifiedExtension)
    {
        Collections.sort(filesWithSpecifiedExtension, fileLastModifiedComparator);
    }

    private List<File> getFilesForExtension(final String extension)
    {
        File baseFile = new File(baseFolderPath);
        FilenameFilter fileNameFilter = new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String fileName)
            {
                // Matching is a plain suffix test on the file name, so any name ending in those
                // characters counts.
                return fileName.endsWith(extension);
            }
        };
        // The fixed-size list from Arrays.asList still allows the in-place sort done by
        // Collections.sort.
        return Arrays.asList(baseFile.listFiles(fileNameFilter));
    }

}
