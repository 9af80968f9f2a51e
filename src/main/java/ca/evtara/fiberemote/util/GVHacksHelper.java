/*
 * Writes diagnostic information about the app's storage to a logger, aimed at one specific device
 * model. The static default logger is a real named logger only when the device model matches and
 * is a NullLogger otherwise, so the package and directory dump the constructor writes is silent on
 * other models. executeGalaxyViewStartupHack builds an ordered map of app directories, adds the
 * data directory, and can walk each one recursively. The walk logs every entry with its permission
 * flags, modification time, size and, for regular files, a SHA-1 hash. Failures while listing or
 * hashing go into the log or the detail text and are not thrown.
 */
package ca.evtara.fiberemote.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import ca.evtara.fiberemote.core.logging.Logger;
import ca.evtara.fiberemote.core.logging.LoggerFactory;
import ca.evtara.fiberemote.core.logging.NullLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GVHacksHelper {
    public static Logger defaultLogger = createDefaultLogger();

    private String dataDir;
    private Context context;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * dataDir is read before logDebuginfo runs because that method prints it; the dump goes to
     * defaultLogger, which discards it on other models.
     */
    public GVHacksHelper(Context context) {
        this.context = context;
        dataDir = context.getApplicationInfo().dataDir;
        logDebuginfo(defaultLogger);
    }

    private static Logger createDefaultLogger() {
        Logger logger;
        if ( isGalaxyView() ) {
            logger = LoggerFactory.withName("GVHacksHelper").build();
        } else {
            logger = new NullLogger();
        }
        return logger;
    }

    //device string for Galaxy View
    public static boolean isGalaxyView() {
        // Case-insensitive exact match on Build.MODEL, so a model string with any extra suffix
        // returns false.
        return Build.MODEL.equalsIgnoreCase("SM-T670");
    }

    //This is a hack to list the folders and files of the app in Galaxy View
    //It checks all files from different folders of the app
    public void executeGalaxyViewStartupHack(Logger logger, boolean listSubFiles) {
        // Uses the caller's logger rather than defaultLogger, so output appears on any model when
        // a real logger is passed. With listSubFiles false, only the debug info is logged; the
        // directory map is built but not walked.
        logger.d("#####logDebugInfo");
        logDebuginfo(logger);

        Map<String, String> dirs = getDirectoryMap();
        // Added after getDirectoryMap's entries, so with LinkedHashMap ordering the data directory
        // is walked last.
        dirs.put("DataDir", dataDir);

        if (listSubFiles) {
            for (Map.Entry<String, String> dir : dirs.entrySet()) {
                logger.d("#####listAllFilesIn - " + dir.getKey() + ": " + dir.getValue());
                if (listSubFiles) {
                    listAllFilesInDir(dir.getValue(), logger, "");
                }
            }
        }
    }

    /**
     * Recursive depth-first walk in which each level logs all of its entries before descending
     * into the subdirectories it found. Indentation grows by four spaces per level: a direct child
     * is logged with four spaces, and a file inside a subdirectory is logged with eight.
     */
    public void listAllFilesInDir(String strDirectory, Logger logger, String indentation) {
        try {
            File directory = new File(strDirectory);

            // get all the files from a directory
            logger.d(indentation + "listing files in: " + strDirectory + "    " + generateFileDetails(directory));
            indentation = "    " + indentation;
            // A missing directory is only reported; listFiles then returns null, and the else
            // branch logs it as having no files.
            if(!directory.exists()){
                logger.d("Directory does not exists:"+strDirectory);
            }

            File[] files = directory.listFiles();
            if (files != null) {
                List<File> subdirectories = new ArrayList<>();
                for (File f : files) {
                    logger.d(indentation + "FileName:" + f.getName() + "    " + generateFileDetails(f));
                    if (f.isDirectory()) {
                        subdirectories.add(f);
                    }
                }

                for(File subdirectory: subdirectories) {
                    listAllFilesInDir(subdirectory.getAbsolutePath(), logger, indentation);
                }
            } else {
                logger.d(indentation + "NO files in: " + strDirectory);
            }
        } catch (Exception e) {
            logger.e(e, indentation + "An exception occurred while listing files from: " + strDirectory );
        }
    }

    /**
     * Produces the three permission flags, the modification time, the size in bytes, a space, and
     * then the hash part, which is empty for directories and missing paths.
     */
    private String generateFileDetails(File f) {
        StringBuilder details = new StringBuilder();
        generateFileAttributes(details, f);
        details.append(" ");
        generateFileHash(details, f);
        return details.toString();
    }

    private void generateFileHash(StringBuilder details, File f) {
        if (f.isFile()) {
            MessageDigest algorithm;
            try {
                // Get an instance of the given algorithm
                algorithm = MessageDigest.getInstance("SHA1");

                BufferedInputStream fis = new BufferedInputStream(new FileInputStream(f));
                try {
                    // Feed the input stream to the digest in chunks.
                    byte[] bytes = new byte[1024];
                    int bytesRead = 0;
                    while ((bytesRead = fis.read(bytes)) != -1) {
                        algorithm.update(bytes, 0, bytesRead);
                    }

                    // Compute the hash value.
                    byte[] hashedBytes = algorithm.digest();
                    details.append("SHA1:");
                    for (int i = 0; i < hashedBytes.length; i++) {
                        // Adding 0x100 forces a three-digit hex string whose first digit is
                        // dropped, leaving two digits with any leading zero kept; for example,
                        // byte 0x0a becomes 266, then "10a", then "0a".
                        details.append(Integer.toString((hashedBytes[i] & 0xff) + 0x100, 16).substring(1));
                    }
                } finally {
                    fis.close();
                }
            } catch (Exception e) {
                details.append("SHA_GENERATION_FAILED:" + e.getClass().getCanonicalName() + ": " + e.getMessage());
            }
        }
    }

    /**
     * Flags come out as three characters such as "rw-"; a missing file reports lastModified and
     * length as 0, so it shows 0 bytes.
     */
    private void generateFileAttributes(StringBuilder details, File f) {
        checkFlag(details, f.canRead(), "r");
        checkFlag(details, f.canWrite(), "w");
        checkFlag(details, f.canExecute(), "x");
        details.append("    ");
        details.append(dateFormat.format(new Date(f.lastModified())));
        details.append("    ");
        details.append(f.length());
        details.append(" bytes");
    }

    private void checkFlag(StringBuilder details, boolean isSet, String flagLetter) {
        if (isSet) {
            details.append(flagLetter);
        } else {
            details.append("-");
        }
    }

    private void logDebuginfo(Logger logger) {
        String packageName = context.getApplicationInfo().packageName;
        logger.d("package = "+packageName);
        logger.d("cacheDir = " + context.getCacheDir());
        logger.d("filesDir = " + context.getFilesDir());
        logger.d("obbDir = " + context.getObbDir());
        logger.d("applicationInfo.dataDir = " + dataDir);
    }




    /**
     * The cache and files directories are always included; the external and OBB directories are
     * included only when the platform returns a non-null File, which it does not when shared
     * storage is unavailable.
     */
    public LinkedHashMap<String, String> getDirectoryMap() {
        LinkedHashMap<String, String> dirs = new LinkedHashMap<>();

        dirs.put("CacheDir", context.getCacheDir().getAbsolutePath());
        dirs.put("FilesDir", context.getFilesDir().getAbsolutePath());

        putIfPresent(dirs, "ExternalCacheDir", context.getExternalCacheDir());
        putIfPresent(dirs, "ObbDir", context.getObbDir());
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_MUSIC]", context.getExternalFilesDir(Environment.DIRECTORY_MUSIC));
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_PODCASTS]", context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS));
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_RINGTONES]", context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES));
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_ALARMS]", context.getExternalFilesDir(Environment.DIRECTORY_ALARMS));
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_NOTIFICATIONS]", context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS));
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_PICTURES]", context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        putIfPresent(dirs, "ExternalFilesDir[DIRECTORY_MOVIES]", context.getExternalFilesDir(Environment.DIRECTORY_MOVIES));
        return dirs;
    }

    private static void putIfPresent(Map<String, String> dirs, String key, File dir) {
        if (dir != null) {
            dirs.put(key, dir.getAbsolutePath());
        }
    }
}
