/*
 * Copies the voVidDec.dat asset into the application's data directory and reports whether the copy
 * completed. enableLicense takes the directory from getLicensePath, checks that it exists,
 * confirms the asset root can be listed, then streams the asset into the target file in 32 KB
 * chunks. Every failure is logged to Crashlytics and yields false instead of an exception, and a
 * failed write deletes the partial file. The method is synchronized on the class, so concurrent
 * calls through it do not write the file at the same time.
 */
package ca.evtara.fiberemote.consumption;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The license file name is voVidDec.dat and is stored in assets.
 * <br/><br/>
 * So we use this class to:
 * <ul>
 * <li> get the license in this application assets
 * <li> copy the file in the data directory
 * </ul>
 */
public class CytetorLicenseEnabler {

    private final static String TAG = CytetorLicenseEnabler.class.getSimpleName();

    /**
     * @param context
     * @return true if the copy of the license is ok, false otherwise.
     */
    public synchronized static boolean enableLicense(Context context) {
        // Stays false unless the read and write loop runs to its end.
        boolean success = false;
        String destDir = getLicensePath(context);
        // getLicensePath falls back to a built path, so null here can only come from the dataDir
        // that the package info reports.
        if (destDir == null) {
            Crashlytics.log(Log.ERROR, TAG, "destDir to copy license not found.");
        } else {
            // Adds the trailing slash so the file name can be appended directly, e.g.
            // /data/data/pkg becomes /data/data/pkg/voVidDec.dat.
            if (!destDir.endsWith("/")) {
                destDir += "/";
            }

            File destDirFile = new File(destDir);
            // The directory is never created here; a missing one just ends the method with false.
            if (!destDirFile.exists() || !destDirFile.isDirectory()) {
                Crashlytics.log(Log.ERROR, TAG, destDir + " directory does not exist");
            } else {
                String targetFileName = destDir + "voVidDec.dat";

                final AssetManager assets = context.getAssets();
                String[] assetsroot = null;
                try {
                    // The root listing serves only as a check that assets are readable; its
                    // entries are not searched for the license file.
                    assetsroot = assets.list("");
                } catch (IOException e) {
                    Crashlytics.log(Log.ERROR, TAG, "Failed to get asset file list.");
                    Crashlytics.logException(e);
                }
                InputStream is = null;

                // Do the file copy
                if (assetsroot != null) {
                    try {
                        is = assets.open("voVidDec.dat");
                    } catch (final FileNotFoundException ex) {
                        // A missing asset is only printed here, leaving is null so the else branch
                        // below logs it to Crashlytics.
                        ex.printStackTrace();
                    } catch (final IOException e) {
                        Crashlytics.log(Log.ERROR, TAG, "Failed to copy asset file.");
                        Crashlytics.logException(e);
                    }

                    if (is != null) {
                        FileOutputStream os = null;

                        File file = null;
                        try {
                            file = new File(targetFileName);
                            // The return value of createNewFile is ignored; FileOutputStream then
                            // truncates any existing file, so an older copy is overwritten.
                            file.createNewFile();

                            os = new FileOutputStream(file);
                            byte[] buffer = new byte[32 * 1024];
                            int l = -1;
                            while ((l = is.read(buffer)) != -1) {
                                os.write(buffer, 0, l);
                            }
                            // Set only after the whole asset has been written, so a read or write
                            // error leaves false.
                            success = true;
                        } catch (final IOException e) {
                            Crashlytics.log(Log.ERROR, TAG, "cannot copy file " + targetFileName);
                            Crashlytics.logException(e);
                            Crashlytics.log(Log.ERROR, TAG, "deleting " + file.getName());
                            // file is already assigned here because new File throws no
                            // IOException; deleting it avoids leaving a truncated license behind.
                            file.delete();
                        } finally {
                            // Errors while closing are logged only and do not change the result
                            // already in success.
                            try {
                                if (is != null) {
                                    is.close();
                                }
                                if (os != null) {
                                    os.close();
                                }
                            } catch (final Exception e) {
                                Crashlytics.log(Log.ERROR, TAG, "cannot close stream " + e.toString());
                            }
                        }
                    } else {
                        Crashlytics.log(Log.ERROR, TAG, "cannot find license file ");
                    }
                }
            }
        }
        return success;
    }

    private static String getLicensePath(Context context) {
        String packageName = context.getPackageName();
        // Fallback used when the package info cannot be read
        String licensePath = "/data/data/" + packageName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Replaces the fallback with the data directory the package manager reports; on
            // NameNotFoundException the built /data/data/<package> path is returned instead.
            licensePath = packageInfo.applicationInfo.dataDir;

        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.log(Log.ERROR, TAG, "cannot find package name " + e.toString());
        }
        return licensePath;
    }
}
