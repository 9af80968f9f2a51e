/*
 * Stores named byte streams as files in one base folder, handing out buffered file streams for
 * reading and writing and deleting files by name. Each name is resolved directly under the base
 * folder. retainMostRecentStreamsForExtension trims a group of files that share an ending down to
 * the newest ones, judged by their last-modified times.
 */
package ca.evtara.fiberemote;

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

public class AndroidStreamStore implements StreamStore
{
    private final String baseFolderPath;

    /**
     * Orders files oldest first by last-modified time, so the front of a sorted list holds the
     * deletion candidates.
     */
    private final Comparator<File> fileLastModifiedComparator = new Comparator<File>()
    {
        @Override
        public int compare(File f1, File f2)
        {
            return Long.valueOf(f1.lastModified()).compareTo(f2.lastModified());
        }
    };

    public AndroidStreamStore(String baseFolderPath)
    {
        this.baseFolderPath = baseFolderPath;
    }

    @Override
    public InputStream openInputStream(final String name)
    {
        File file = createFileForName(name);
        BufferedInputStream bufferedInputStream = null;
        try
        {
            // A missing file, or one that cannot be opened, leaves the stream null, so callers
            // must check for null rather than catch an exception.
            bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
        }
        catch (FileNotFoundException e)
        {
            //Return null
        }

        return bufferedInputStream;
    }

    private File createFileForName(String name)
    {
        return new File(baseFolderPath, name);
    }

    @Override
    public OutputStream createOutputStream(final String name)
    {
        File file = createFileForName(name);
        try
        {
            // Opening truncates any existing file of the same name; the caller owns the stream and
            // must close it to flush the buffer.
            return new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException e)
        {
            // A failure to create the file is rethrown unchecked, unlike reading, which returns
            // null.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean deleteStream(final String name)
    {
        File file = createFileForName(name);
        return file.delete();
    }

    @Override
    public void retainMostRecentStreamsForExtension(final String extension, int maxNumberOfStreamsToRetain)
    {
        final List<File> filesWithSpecifiedExtension = getFilesForExtension(extension);

        final int filesWithSpecifiedExtensionSize = filesWithSpecifiedExtension.size();
        // For example, 7 matching files with 5 to keep gives 2 to delete; a result of zero or less
        // leaves every file in place.
        final int filesToDeleteCount = filesWithSpecifiedExtensionSize - maxNumberOfStreamsToRetain;

        if (filesToDeleteCount > 0)
        {
            orderFilesByLastModifiedDate(filesWithSpecifiedExtension);

            // After the ascending sort the first entries are the oldest, so in the example above
            // the two oldest files are removed.
            final List<File> filesToDelete = filesWithSpecifiedExtension.subList(0, filesToDeleteCount);

            for (File fileToDelete : filesToDelete)
            {
                // Delete results are not checked, so a file that cannot be deleted simply remains.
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
            public boolean accept(File dir, String name)
            {
                // A plain suffix test: "log" also matches a file named "catalog", while ".log"
                // matches only that extension.
                return name.endsWith(extension);
            }
        };

        // Arrays.asList gives a fixed-size list backed by the array; sorting it in place still
        // works because sorting only swaps elements.
        return Arrays.asList(baseFile.listFiles(fileNameFilter));
    }
}
