/*
 * Wraps the VisualOn OSMP player library behind the BasePlayer interface, turning its return codes
 * and callbacks into the base class's listener calls. When no SurfaceView is given, the
 * constructor starts two resource-copying threads, and setupPlayer joins them before the engine
 * reads cap.xml. openSource builds a new engine, runs setupPlayer (view, zoom, size, event
 * listener, capability file, DRM adapter, license, subtitles), picks a decoder mask and opens the
 * URL asynchronously. Readiness then arrives through onVOEvent as VO_OSMP_SRC_CB_OPEN_FINISHED.
 * That handler drops the cached language-to-index maps, which setAudio and setSubtitle rebuild
 * lazily, while bitrate events keep the bitrate that setAudio uses to pick an adaptive rate group.
 * release joins the threads, destroys the engine and nulls it, so later calls take their
 * null-player paths.
 */
package com.cytetor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.cytetor.android.imc.ImcManager;
import com.visualon.OSMPPlayer.VOCommonPlayer;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetIndex;
import com.visualon.OSMPPlayer.VOCommonPlayerAssetSelection.VOOSMPAssetProperty;
import com.visualon.OSMPPlayer.VOCommonPlayerListener;
import com.visualon.OSMPPlayer.VOOSMPInitParam;
import com.visualon.OSMPPlayer.VOOSMPOpenParam;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_DECODER_TYPE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_PLAYER_ENGINE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_RETURN_CODE;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FLAG;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_SRC_FORMAT;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_STATUS;
import com.visualon.OSMPPlayer.VOOSMPType.VO_OSMP_ZOOM_MODE;
import com.visualon.OSMPPlayerImpl.VOCommonPlayerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public final class PlayerConfig extends BasePlayer implements
                 SurfaceHolder.Callback, VOCommonPlayerListener {
    /**
     * The engine instance. It is null until openSource runs and null again after release. Most
     * public methods test it first, then either return quietly, hand the value to the base class
     * for later, or report error 100/0.
     */
    VOCommonPlayer player;
    /**
     * Set in the constructor together with capFileHandlerThread and cleared with it in release, so
     * setupPlayer and release test only this one before joining both.
     */
    private Thread fileHandlerThread;
    private Thread capFileHandlerThread;
    /**
     * Fixed at construction and read only there, to decide whether the two copier threads are
     * started.
     */
    private final boolean hasSurfaceView;
    
    
    /**
     * HashMaps of subtitle and audio track names and indexes.
     */
    private HashMap audioTrackIndexes;
    /**
     * Raw maps from a track's "language" property value (String) to its track index (Integer).
     * Each is built on first use by loadSubtitleTracks or loadAudioTracks and set back to null
     * when an asynchronous open succeeds, so the next lookup reads the newly opened source.
     */
    private HashMap subtitleTrackIndexes;
    
    /**
     * Mask of current decoder settings.  Adjusted depending on disableHW setting.
     */
    
    private int decoderType = 0 ;
    private boolean hwDecoderSwitched = false;
    /**
     * Last bitrate in bits per second from a BITRATE_CHANGE event. It stays 0 until the first such
     * event. getBitrate returns it and setAudio divides it by 1000 to match adaptive rate tables.
     */
    private int bitrate;
    
    
    /**
     * Built once at construction, so the id in the tag is the constructing thread's, not the
     * thread that later logs.
     */
    String logTag = "VisualOnPlayer35-Thread:" + Thread.currentThread().getId();
    
    
    /**
     * Throws PlayerCreateException as declared; the copier threads are started before
     * setSurfaceView runs, so with a null view they are already running when the base class sees
     * the view.
     */
    public PlayerConfig(String mediaID, Activity activity, RollResponse manifest,
								 SurfaceView v)  throws PlayerCreateException  {
        super(mediaID, activity, manifest);
        // A null view is the only case that starts the copier threads below.
        hasSurfaceView = v != null;
        
        // Without a surface view, the resource files are copied on background threads.
        // capFileHandlerThread and fileHandlerThread hold them; setupPlayer and release join both.
        if (!hasSurfaceView) {
				CytetorLog.debug(logTag, "voFileHandler starts");
            Thread voFileHandler;
                    
            voFileHandler = new Thread(new CapXmlCopier(this));
            capFileHandlerThread = voFileHandler;
            capFileHandlerThread.start();
            
            CytetorLog.debug(logTag, "voFileHandler starts copying device.xml");
            voFileHandler = new Thread(new DeviceXmlCopier(this));
            fileHandlerThread = voFileHandler;
            fileHandlerThread.start();
        }
        setSurfaceView(v);
        
    }
    
    /**
     * Returns the native library directory that openSource hands to the engine's init. It starts
     * from "/data/data/<package>/lib", e.g. "/data/data/com.example.app/lib". Below API 10
     * (GINGERBREAD_MR1) it uses applicationInfo.dataDir plus "/lib", otherwise
     * applicationInfo.nativeLibraryDir. If the package lookup throws NameNotFoundException, the
     * default path is kept and only a debug line is logged.
     */
    String getLibraryPath(Context context) {
        String pkgName = context.getPackageName();
        String libPath = "/data/data/" + pkgName + "/lib";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                PackageInfo info = context.getPackageManager()
                                  .getPackageInfo(pkgName, 0);
                libPath = info.applicationInfo.dataDir + "/lib";
            } catch(PackageManager.NameNotFoundException e) {
                CytetorLog.debug(logTag, 
					"cannot find package name " + e.toString() 
					+ "SDK :" + Build.VERSION.SDK_INT);
            }
        } else {
            try {
                PackageInfo info = context.getPackageManager()
                                  .getPackageInfo(pkgName, 0);
                libPath = info.applicationInfo.nativeLibraryDir;
            } catch(PackageManager.NameNotFoundException e) {
                CytetorLog.debug(logTag, 
					"cannot find package name " + e.toString());
            }
        }
        
            
        return libPath; 
    }
    
    /**
     * Copies the versioned resource file into the target directory unless the
     * file and its companion version marker already exist there.
     */
    void copyResourceFile(String name, String suffix, int version, String label,
            String resourceDir, String targetDir) throws IOException, PlayerCreateException {
        // Adds a trailing slash so the plain string joins below form valid paths, e.g.
        // "/data/app_files" becomes "/data/app_files/".
        if (!targetDir.endsWith("/")) {
            targetDir = targetDir + "/";
        }
        File dir = new File(targetDir);
        // The target directory must already exist; it is never created here, and a missing one
        // fails with PlayerCreateException code "122" before any stream is opened.
        if (!dir.exists() || !dir.isDirectory()) {
            CytetorLog.error(logTag, targetDir + " directory does not exist");
            throw new PlayerCreateException("122", targetDir + " does not exist");
        }
        // Worked example: name "cap", suffix ".xml", version 3 and resourceDir "res/" give
        // resource "res/cap-3.xml", target "<dir>/cap.xml" and marker "<dir>/cap-3.xml". Only the
        // marker carries the version, so the copied file keeps a fixed name.
        String resourceName = resourceDir + name + "-" + version + suffix;
        String targetPath = targetDir + name + suffix;
        String versionPath = targetDir + name + "-" + version + suffix;
        CytetorLog.debug(logTag, "trying to copy " + resourceName + " to " + targetPath
                + " with companion version file " + versionPath);
        // Looked up through the class loader, so the resource must be on the classpath. A missing
        // one fails with code "100" before any file on disk is touched.
        InputStream in = getClass().getClassLoader().getResourceAsStream(resourceName);
        if (in == null) {
            CytetorLog.error(logTag, "cannot find file " + resourceName);
            throw new PlayerCreateException("100", "cannot find file " + resourceName);
        }
        FileOutputStream out = null;
        File versionFile = null;
        File targetFile = null;
        try {
            targetFile = new File(targetPath);
            versionFile = new File(versionPath);
            // Skips only when both the copy and this version's marker exist. The marker is written
            // after the last byte, so a target left by an interrupted copy, or by a different
            // version, is copied again.
            if (targetFile.exists() && versionFile.exists()) {
                CytetorLog.debug(logTag, targetPath + " exists. no copy made");
                return;
            }
            // remove files left by earlier versions
            File[] oldFiles = dir.listFiles(new VersionFileFilter(this, name));
            if (oldFiles != null && oldFiles.length > 0) {
                for (int i = 0; i < oldFiles.length; i++) {
                    CytetorLog.debug(logTag, "deleting file " + oldFiles[i].getName());
                    oldFiles[i].delete();
                }
            } else {
                CytetorLog.debug(logTag, "no earlier version files in " + dir);
            }
            // createNewFile returns false when the file already exists. Opening the
            // FileOutputStream truncates it either way, so a stale target is overwritten.
            targetFile.createNewFile();
            out = new FileOutputStream(targetFile);
            // Copies in 4096-byte chunks and writes only the count each read returned, so the last
            // partial chunk adds no padding.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            CytetorLog.debug(logTag, targetPath + " copied");
            // The marker is created only after the loop finishes; this ordering is what makes the
            // existence check above mean "fully copied for this version".
            versionFile.createNewFile();
            CytetorLog.debug(logTag, versionPath + " created");
        } catch (IOException e) {
            CytetorLog.error(logTag, "cannot copy file " + targetPath + " " + e.toString());
            if (targetFile != null) {
                CytetorLog.debug(logTag, "deleting " + targetFile.getName());
                targetFile.delete();
            }
            if (versionFile != null) {
                CytetorLog.debug(logTag, "deleting " + versionFile.getName());
                versionFile.delete();
            }
            throw e;
        } finally {
            // Runs on every exit, including the early return when the files already exist, so the
            // resource stream is always closed. A failure to close is only logged and never
            // replaces the outcome of the copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                CytetorLog.error(logTag, "cannot close stream " + e.toString());
            }
        }
    }
    
    /**
     * Replaces the map even when player is null, leaving an empty map, so setSubtitle's lookup
     * finds nothing rather than failing. For each subtitle track it scans every property and maps
     * the "language" value to the track index. Example: tracks 0 "en", 1 "es", 2 "en" give
     * {"en"=2, "es"=1}, because a later track with the same language overwrites the earlier index.
     */
    private void loadSubtitleTracks() {
        subtitleTrackIndexes = new HashMap();
        if (player == null) {
            return;
        }
        
        int subtitleCount = player.getSubtitleCount();
        CytetorLog.debug(logTag, "num of subtitles " + subtitleCount);
        for (int i = 0; i < subtitleCount; i++) {
                CytetorLog.debug(logTag, "subtitle " + i);
                // Each property is read by index; the key and value at j are logged before the
                // "language" test so every property shows in the debug log.
                VOOSMPAssetProperty subtitleProperty = player.getSubtitleProperty(i);
                int propertyCount = subtitleProperty.getPropertyCount();
                for (int j = 0; j < propertyCount; j++) {
                    CytetorLog.debug(logTag, subtitleProperty.getKey(j)
                            + ": " + subtitleProperty.getValue(j));
                    if ("language".equals(subtitleProperty.getKey(j))) {
                        subtitleTrackIndexes.put(
                                (String)subtitleProperty.getValue(j), i);
                    }
                }
        }
    }
    
    
    /**
     * Pushes the caption style from media into the engine. Each ARGB colour is split: the low 24
     * bits go out as the RGB colour and the top byte is scaled to 0..100. Example: 0x80FF0000
     * gives colour 0xFF0000 and alpha 0x80 = 128, and 128*100/255 = 50 by integer division; a
     * fully opaque 0xFF byte gives 100.
     */
    private void applyCaptionStyle() {
        CytetorLog.debug(logTag, "setToCaptionStyle is called");
        // The & 0xff after >> 24 removes the sign bits that the arithmetic shift copies in for
        // colours whose alpha is 0x80 or more, keeping the alpha in 0..255.
        setSubtitleFontBackgroundColor(media.getBackgroundColor() & 0xffffff);
        setSubtitleFontBackgroundOpacity((media.getBackgroundColor() >> 24 & 0xff)*100/255);
        setSubtitleFontBold(media.getTypeface().isBold());
        setSubtitleFontColor(media.getTextColor() & 0xffffff);
        setSubtitleFontEdgeColor(media.getEdgeColor() & 0xffffff);
        setSubtitleFontEdgeOpacity((media.getEdgeColor() >> 24 & 0xff)*100/255);
        setSubtitleFontEdgeType(media.getEdgeType());
        setSubtitleFontItalic(media.getTypeface().isItalic());
        String fontName = media.getFontName();
        // The font name is sent only when it is non-null and non-empty, so otherwise the engine
        // keeps the font it already has.
        if ((fontName != null && fontName.length() > 0)) {
            setSubtitleFontName(media.getFontName());
        }
        setSubtitleFontOpacity((media.getTextColor() >> 24 & 0xff)*100/255);
        setSubtitleFontSizeScale(media.getSizeScale());
        setSubtitleFontUnderline(media.isUnderline());
        setSubtitleWindowBackgroundColor(media.getWindowBackgroundColor( ) & 0xffffff);
        setSubtitleWindowBackgroundOpacity((media.getWindowBackgroundColor() >> 24 & 0xff)*100/255);
            
    }
    
    
    /**
     * Runs once per openSource, right after a successful init. It returns false only when the
     * license file is missing or cannot be read, in both cases after reporting error 100/0;
     * openSource then reports 100/0 again and does not open the source. A rejected license is only
     * logged and still returns true.
     */
    private boolean setupPlayer() {
        //attach player to the given surface view
        player.setView(surfaceView);

        // set the zoom mode as letterbox when the video aspect ratio is different from the screen aspect ratio
        CytetorLog.debug(logTag, "set VO player zoom");
        player.setZoomMode(
VO_OSMP_ZOOM_MODE.VO_OSMP_ZOOM_LETTERBOX, null);
        DisplayMetrics dm;
        // Sizes stored by an earlier setViewSize call win, even one made before the engine
        // existed. If either is zero or negative, the full display size in pixels is used instead.
        int w = viewWidth;
        int h = viewHeight;
        
        if(h > 0 && w > 0) {
        	CytetorLog.debug(logTag, "init view size already set by user");
        } else {
	        dm = new DisplayMetrics();
	        Display display = ((WindowManager) context.getSystemService
	                   (Context.WINDOW_SERVICE)).getDefaultDisplay();
	        display.getMetrics(dm);
	        w = dm.widthPixels;
	        h = dm.heightPixels;
	        CytetorLog.debug(logTag, "init view size not set, use default dm");
        }
        
        // Stores the chosen size and, since player is set now, also passes it on to the engine.
        setViewSize(w, h);
        
        // setup listener for receiving player events.
        player.setOnEventListener(this);

        // wait until the VO file handler thread finishes
        if (fileHandlerThread != null) {
            try {
                // The copier threads are joined before the player is pointed at cap.xml. An
                // interrupt is only logged, and setup carries on.
                capFileHandlerThread.join();
                fileHandlerThread.join();
            } catch (InterruptedException e) {
                CytetorLog.info(logTag, "wait for vo file handler thread");
            }
        }
        // When Utils.isAftb() is false, the engine is pointed at cap.xml in the app's data
        // directory. This comes after the join above, so any copy work started in the constructor
        // is finished when the path is handed over.
        if (!Utils.isAftb()){
			String capFileLocation = getDataDirPath(context) + "/cap.xml";
			CytetorLog.debug(logTag, "set cap file location " + capFileLocation);
			player.setDeviceCapabilityByFile(capFileLocation);
		}
			
		// Setup AES128 DRM
		player.setDRMAdapter("libvoDRMCommonAES128.so", true);

		// The license file's presence decides the rest of setup: subtitle state and the DVR
		// setting are applied only on this branch.
		String voidSoLic = getDataDirPath(context) + "/voVidDec.dat";
		CytetorLog.debug(logTag, "license file location:" + voidSoLic);
		File vdSo = new File(voidSoLic);
		boolean rv = true;
		if(vdSo.exists() == true)
		{
            // A fixed 32768-byte array is read once and passed whole to setLicenseContent; bytes
            // past the data the read returns stay zero.
            final byte[] dst = new byte[32 * 1024];
            
            
			try {
				InputStream fIs = new FileInputStream(voidSoLic);
                fIs.read(dst);
                fIs.close();
                
			} catch (IOException e) {
				// A read failure aborts setup with false after reporting error 100/0, so no
				// license is set and subtitles are left as they were.
				CytetorLog.error(logTag, "Failed to read license file:" + voidSoLic);
				errorListener.onError(null, 
					100, 0 /*internal error*/);
                return false;
            
						
			}
			
			CytetorLog.debug(logTag, "give license content to player");
			VO_OSMP_RETURN_CODE rc = player.setLicenseContent(dst);
			// Only logs the outcome; a rejected license does not change rv, so setup still
			// succeeds.
			if(rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
				CytetorLog.debug(logTag, "set license successful " + rc.getValue());
				
			} else {
				CytetorLog.error(logTag, "failed to set license" + rc.getValue());
				
			}


			// Subtitles go on when CC is requested through getCC() and either the manifest URI is
			// non-empty or the roll is a caption roll; in every other case they are forced off.
			// Both true branches do the same thing.
			if (rollResponse.manifestUri != null
					&& rollResponse.manifestUri.isEmpty() == false
					&& super.getCC() == true)
			{
				applySubtitleEnabled(true);
		
			} 
			else if (rollResponse.isCaption() && super.getCC() == true)
			{
				applySubtitleEnabled(true);
				
			} 
			else 
			{
				//turn off cc
				applySubtitleEnabled(false);
			}
			
			// Turns off the live DVR position; this is done only when the license file was found.
			player.enableLiveStreamingDVRPosition(false);
		}  
		else 
		{
			// Missing license: error 100/0 is reported here, and the false return makes openSource
			// report again.
			CytetorLog.error(logTag, "license file NOT found :" + voidSoLic);
			errorListener.onError(null, 
					100, 0 /*internal error*/);
			rv = false;
		}

		return rv;
	}

    /**
     * Same shape as loadSubtitleTracks: a fresh map on each call, empty if player is null, keyed
     * by the "language" value with the last matching track index kept. setAudio may rewrite the
     * requested id before it looks it up here.
     */
    private void loadAudioTracks() {
        audioTrackIndexes = new HashMap();
        
        
        if (player == null) {
            return;
        }
        int audioCount = player.getAudioCount();
        CytetorLog.debug(logTag, "num of audio tracks " + audioCount);
        for (int i = 0; i < audioCount; i++) {
                CytetorLog.debug(logTag, "audio track " + i);
                VOOSMPAssetProperty audioProperty = player.getAudioProperty(i);
                int propertyCount = audioProperty.getPropertyCount();
                for (int j = 0; j < propertyCount; j++) {
                    CytetorLog.debug(logTag, audioProperty.getKey(j)
                            + ": " + audioProperty.getValue(j));
                    if ("language".equals(audioProperty.getKey(j))) {
                        audioTrackIndexes.put(
                                (String)audioProperty.getValue(j), i);
                        CytetorLog.debug(logTag, "language: " +
                                (String)audioProperty.getValue(j));
                    }
                }
            }
    }
    
    
    /**
     * Starts from "/data/data/<package>" and replaces it with applicationInfo.dataDir when the
     * package lookup succeeds. setupPlayer uses it to find cap.xml and voVidDec.dat.
     */
    private String getDataDirPath(Context context) {
        String pkgName = context.getPackageName();
        String dataDirPath = "/data/data/" + pkgName;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
            dataDirPath = info.applicationInfo.dataDir;
        } catch(PackageManager.NameNotFoundException e) {
            CytetorLog.debug(logTag, 
				"cannot find package name " + e.toString());
        }
        
        return dataDirPath;
    }

    
    /**
     * Re-attaches the engine to the stored SurfaceView. With no view it reports error 100/0 and
     * leaves the engine as it is.
     */
    @Override
    public final void attachView() {
    	if(surfaceView != null)
    	{
    		//attach player to the given surface view
    		player.setView(surfaceView);
    	}
		else 
		{
			CytetorLog.error(logTag, "VO player view is null");
			errorListener.onError(null, 
					100, 0 /*internal error*/);
			
       }
    }

    /**
     * Always stores the size, so a call made before openSource still counts: setupPlayer reads
     * viewWidth and viewHeight. The engine is updated only when it exists.
     */
    @Override
    public final void setViewSize(int w, int h) {
		CytetorLog.debug(logTag, "setViewSize with width: " + w + "height:" + h);
		viewWidth = w;
		viewHeight = h;
    	
        if (player != null) {
            player.setViewSize(w, h);
        } else {
			CytetorLog.debug(logTag, "setViewSize called - player is null. Save values");
        }
    }
    
    /**
     * Records the state in the base class first, so it is kept even when the engine call fails or
     * the engine is null. A bad return code from enableSubtitle is only logged. Unlike
     * setSubtitleEnabled, this never applies the caption style.
     */
    private void applySubtitleEnabled(boolean state) {
    	super.setSubtitleEnabled(state);
        if (player != null) {
            VO_OSMP_RETURN_CODE rc = player.enableSubtitle(state);
            if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                CytetorLog.error(logTag, "failed to enable subtitle " + rc.getValue());
            }
            CytetorLog.debug(logTag, "subtitle enabled " + state);
        } else {
			CytetorLog.error(logTag, "failed to enable/disable subtitle - player is null");
			
        }

        
    }

    /**
     * Before the engine exists, only the base class stores the flag; openSource later applies the
     * caption style when ccRequested or subtitlesEnabled is set. With an engine, enabling also
     * pushes the caption style, while disabling leaves the style untouched.
     */
    @Override
    public final void setSubtitleEnabled(boolean state) {
        if (player == null) {
           CytetorLog.debug(logTag, "set subtitle later - VO player is null ");
           super.setSubtitleEnabled(state);
           return;
        }
        
        applySubtitleEnabled(state);
        if (state) {
            applyCaptionStyle();
        }
    	CytetorLog.debug(logTag, "enable subtitle " + state);
    }
    
    /**
     * Bits per second as last reported by a BITRATE_CHANGE event, or 0 before any.
     */
    @Override
    public final int getBitrate() {
        return  bitrate;
     }
    /**
     * Returns "" when there is no engine, no playing asset, a negative audio index, or no
     * "language" property. Otherwise it returns the first "language" value of the playing audio
     * track, the same kind of string that keys audioTrackIndexes.
     */
    @Override
    public final String getCurrentAudio() {
        String audio = "";
        if (player == null) {
            return audio;
        }

        VOOSMPAssetIndex index = player.getPlayingAsset();
        if (index == null) {
            return audio;
        }

        int audioIndex = index.getAudioIndex();
        if (audioIndex < 0) {
            return audio;
        }

        VOOSMPAssetProperty property = player.getAudioProperty(audioIndex);
        int propertyCount = property.getPropertyCount();
        for (int i = 0; i < propertyCount; i++) {
            if ("language".equals(property.getKey(i))) {
                audio = (String)property.getValue(i);
                break;
            }
        }
        return audio;
    }

    /**
     * Mirrors getCurrentAudio for the playing subtitle track, returning "" in the same four cases.
     */
    @Override
    public final String getCurrentSubtitle() {
        String subtitle = "";
        if (player == null) {
            return subtitle;
        }

        VOOSMPAssetIndex index = player.getPlayingAsset();
        if (index == null) {
            return subtitle;
        }

        int subtitleIndex = index.getSubtitleIndex();
        if (subtitleIndex < 0) {
            return subtitle;
        }

        VOOSMPAssetProperty property = player.getSubtitleProperty(subtitleIndex);
        int propertyCount = property.getPropertyCount();
        for (int i = 0; i < propertyCount; i++) {
            if ("language".equals(property.getKey(i))) {
                subtitle = (String)property.getValue(i);
                break;
            }
        }
        return subtitle;
    }
    
    @Override
    public final int getVideoHeight() {
        return 0;
    }

    /**
     * Posts a PositionUpdater to ImcManager.handler and returns playerPosition straight away. The
     * posted task runs later on that handler's thread, so nothing it does is reflected in this
     * return value.
     */
    @Override
    public final int getVideoPosition() {
        Handler h = ImcManager.handler;
        h.post(new PositionUpdater(this));
        
        return playerPosition;
    }
    
    @Override
    public final int getVideoWidth() {
        return 0;
    }

    /**
     * Posts a PlayerCleanup to ImcManager.handler and returns before it runs.
     */
    @Override
    public final void refreshState() {
        Handler h = ImcManager.handler;
        h.post(new PlayerCleanup(this));
    }
    
    
    /**
     * Translates engine callbacks into the base class's listeners and always returns
     * VO_OSMP_ERR_NONE, whatever the event. Many ids only log. The ones with effects are bitrate
     * and media-type changes, errors, play and seek completion, video size, video buffering, timed
     * tags, codec fallback and open completion.
     */
    @Override
    public final VO_OSMP_RETURN_CODE onVOEvent(
             VO_OSMP_CB_EVENT_ID nID,
             int nParam1,
             int nParam2,
             Object pUserData)
     {
         CytetorLog.debug(logTag, "bcallback " + nID + " " + nParam1 + " " + nParam2);
         switch (nID) {
         case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO:
             CytetorLog.debug(logTag,
					"VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_INFO, param1 is " + nParam1);
                 
             VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT adaptiveEvent;
             // nParam1 names the kind of adaptive-streaming info; only bitrate and media-type
             // changes are acted on, and other kinds fall to the inner default.
             adaptiveEvent = VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT.valueOf(nParam1);
             
             switch (adaptiveEvent) {
             case VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_BITRATE_CHANGE:
				CytetorLog.debug(logTag,
					"bitrate changed to " + nParam2);
					// Stored in bits per second but reported through info code 30000 in kbps; e.g.
					// nParam2 = 1500000 gives 1500, and 1499999 gives 1499 because of integer
					// division.
					bitrate = nParam2;
					infoListener.onInfo(null,
                             30000,
                             bitrate/1000);
                 break;
                 
             case VO_OSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE:
		 		 	CytetorLog.debug(logTag,
		     			"OnEvent VOOSMP_SRC_ADAPTIVE_STREAMING_INFO_EVENT_MEDIATYPE_CHANGE "
		              + nParam2);
		 		 //0--audio only, 1--video only, 2--audio video available
		     
		     
		             VO_OSMP_AVAILABLE_TRACK_TYPE avmode;
		             // nParam2 becomes the extra value of info code 40000: 0 for audio only, 1 for
		             // video only, 2 for both. Any other type is only logged.
		             avmode = VO_OSMP_AVAILABLE_TRACK_TYPE.valueOf(nParam2);
		     
		 			switch (avmode) {
					                 case VO_OSMP_AVAILABLE_PUREAUDIO: //Audio Only is selected
					                     infoListener.onInfo(null,
					                          40000,
					                          0);
					                     break;
					 		  

					                 case VO_OSMP_AVAILABLE_PUREVIDEO: //Video Only is selected
					                     infoListener.onInfo(null,
					                          40000,
					                          1);
					                     break;
					                 
					 			case VO_OSMP_AVAILABLE_AUDIOVIDEO: //Audio Video both are selected
					                     infoListener.onInfo(null,
					                          40000,
					                          2);
					                     break;
								 default:
									 CytetorLog.error(logTag, "unknown avmode " + nParam2);
					 		}
					 	break;

					default:
						break;
             }
             
             break;
             
			 
         // Streaming warnings are only logged; playback state and listeners are not touched.
         case VO_OSMP_SRC_CB_ADAPTIVE_STREAM_WARNING:
             
             VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT warning;
             warning = VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT.valueOf(nParam1);
             switch (warning) {
             case VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DOWNLOADERROR:
                 CytetorLog.error(logTag, "chunk download error");
                 break;

             case VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_FILEFORMATUNSUPPORTED:
             		CytetorLog.error(logTag, "file format unsupported");
                 break;

             case VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_CHUNK_DRMERROR:
                 CytetorLog.error(logTag, "chunk drm error");
                 break;

             case VO_OSMP_SRC_ADAPTIVE_STREAMING_WARNING_EVENT_PLAYLIST_DOWNLOADERROR:
                 CytetorLog.error(logTag, "playlist download error");
                 break;

             default:
                 break;
             }
             break;
         // This default sits in the middle of the switch, but Java matches case labels regardless
         // of their order, so the cases below it are still reached.
         default:
             break;
         
         case VO_OSMP_SRC_CB_CONNECTION_FAIL:
             CytetorLog.error(logTag, "VO_OSMP_SRC_CB_CONNECTION_FAIL");
             break;
         
         case VO_OSMP_SRC_CB_DOWNLOAD_FAIL:
             CytetorLog.error(logTag, "VO_OSMP_SRC_CB_DOWNLOAD_FAIL");
             break;
         
         case VO_OSMP_SRC_CB_DRM_FAIL:
             CytetorLog.error(logTag, "VO_OSMP_SRC_CB_DRM_FAIL");
             break;
         
         case VO_OSMP_SRC_CB_CONNECTION_REJECTED:
             CytetorLog.error(logTag, "VO_OSMP_SRC_CB_CONNECTION_REJECTED");
             break;
         
         case VO_OSMP_SRC_CB_DRM_NOT_SECURE:
         	 CytetorLog.error(logTag, "VO_OSMP_SRC_CB_DRM_NOT_SECURE");
             break;
         
         case VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL:
             CytetorLog.error(logTag, "VO_OSMP_SRC_CB_DRM_AV_OUT_FAIL");
             break;
             
         // openSource sets decoderType again on every open from Utils.isAftb() and
         // hwDecoderEnabled, so the software mask stored here is replaced at the next open.
         // Adaptive playback is switched off on the current engine straight away.
         case VO_OSMP_CB_CODEC_NOT_SUPPORT:
		    CytetorLog.debug(logTag,
					"VO_OSMP_CB_CODEC_NOT_SUPPORT nParam1:"
		 			+ nParam1 + "nParam2:" + nParam2);
		     
		     //set decoderType to Software if the event is VO_OSMP_CB_CODEC_NOT_SUPPORT.     
		     decoderType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue()
		             | VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue(); 
		     CytetorLog.debug(logTag,
			 	"set decoderType to Software with decoderType: " + decoderType);	
		
		  	// turn off adaptive playback
             setAdaptivePlayback(false);
	
			// clear the hardware decoder flag after VO_OSMP_CB_CODEC_NOT_SUPPORT
		     if (hwDecoderEnabled) {
			  	CytetorLog.debug(logTag,
		 			"received VO_OSMP_CB_CODEC_NOT_SUPPORT event " +
				 	"so set isHWDecoderEnabled to false");
				 	
				 setFlag(0, Boolean.valueOf(false));
		     }
		    break;
		    	 
		// These three ids share one path and all report error 115/3; the id value itself goes only
		// to the log.
		case VO_OSMP_SRC_CB_PLAYLIST_PARSE_ERR:
		case VO_OSMP_CB_ERROR: 
		case VO_OSMP_CB_LICENSE_FAIL: //handle all the errors here!
			 CytetorLog.error(logTag, "player error " + nID.getValue());
			 errorListener.onError(null, 115, 3 /*VO internal*/);
			 break;
      
       	// Forwards end of playback with a null player argument, as all listener calls in this
       	// class do.
       	case VO_OSMP_CB_PLAY_COMPLETE:
           CytetorLog.debug(logTag, "VOOSMP_CB_PlayComplete");
           completionListener.onCompletion(null);
           break;
        
        // Both the engine's and the source's seek-complete ids notify seekListener in the same
        // way.
        case VO_OSMP_CB_SEEK_COMPLETE:
           CytetorLog.debug(logTag, "VO_OSMP_CB_SEEK_COMPLETE");
       	    seekListener.onSeekComplete(null);
            break;
        
        case VO_OSMP_SRC_CB_SEEK_COMPLETE:
 		    CytetorLog.debug(logTag, "Receive Source Seek Complete <---");
              // notify UI that the seek is completed
 		    seekListener.onSeekComplete(null);
 		    break; 
             
        case VO_OSMP_CB_VIDEO_RENDER_START:
 		    CytetorLog.debug(logTag, "Receive VideoRenderStart <---");
            break;       
 		    
        // Forwards the new width and height from nParam1 and nParam2. The first size change for
        // each engine also sends info 10000/1; release clears videoSizeReported so the next engine
        // sends it again.
        case VO_OSMP_CB_VIDEO_SIZE_CHANGED:
     		videoSizeListener.onVideoSizeChanged(null, nParam1, nParam2);
     		//we infer from a change in video size that video mode
     		//is enabled
     		if (videoSizeReported == false) {
     			infoListener.onInfo(null, 
     				10000, 1);
                videoSizeReported = true;
             }
     		break;
     	
     	// Video buffering is reported with Android MediaPlayer's BUFFERING_END and BUFFERING_START
     	// info codes, so listeners written for MediaPlayer can handle it. Audio buffering below is
     	// only logged.
     	case VO_OSMP_CB_VIDEO_STOP_BUFFER:
     		CytetorLog.debug(logTag, "VO_OSMP_CB_VIDEO_STOP_BUFFER");
     		infoListener.onInfo(null,
     			MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
     		break;
     		
    case VO_OSMP_CB_VIDEO_START_BUFFER:
    	 CytetorLog.debug(logTag, "VO_OSMP_CB_VIDEO_START_BUFFER");
    	 
         infoListener.onInfo(null, 
            MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        break;
              
    
    case VO_OSMP_CB_AUDIO_STOP_BUFFER:
  		CytetorLog.debug(logTag, "VO_OSMP_CB_AUDIO_STOP_BUFFER");
          break;
          
    case VO_OSMP_CB_AUDIO_START_BUFFER:
    	CytetorLog.debug(logTag, "VO_OSMP_CB_AUDIO_START_BUFFER");
      	break; 
         	
        case VO_OSMP_SRC_CB_BA_HAPPENED:
        	CytetorLog.debug(logTag, 
				"OnEvent VOOSMP_SRC_CB_BA_Happened, param1 is "
              + nParam1);
            
            break;
            
        case VO_OSMP_SRC_CB_DOWNLOAD_FAIL_WAITING_RECOVER:
         	CytetorLog.debug(logTag,
             "OnEvent VOOSMP_SRC_CB_Download_Fail_Waiting_Recover " + nParam1);
             
             break;
             
        case VO_OSMP_SRC_CB_DOWNLOAD_FAIL_RECOVER_SUCCESS:
             CytetorLog.debug(logTag,
              "OnEvent VOOSMP_SRC_CB_Download_Fail_Recover_Success " + nParam1);
             break;
        	
        case VO_OSMP_SRC_CB_RTSP_ERROR:
        	CytetorLog.error(logTag,"O_OSMP_SRC_CB_RTSP_ERROR");
        	break;
        	
        case VO_OSMP_CB_AUTHENTICATION_RESPONSE:
        	CytetorLog.debug(logTag,"VO_OSMP_CB_AUTHENTICATION_RESPONSE");
        	break;
        	
        case VO_OSMP_CB_BLUETOOTHHANDSET_CONNECTION:
			CytetorLog.debug(logTag,"VO_OSMP_CB_BLUETOOTHHANDSET_CONNECTION");
			break;
        	
        case VO_OSMP_CB_DEBLOCK:
			CytetorLog.debug(logTag,"VO_OSMP_CB_DEBLOCK");
			break;
        	
        case VO_OSMP_CB_EVENT_ID_MAX:
			CytetorLog.debug(logTag,"VO_OSMP_CB_EVENT_ID_MAX");
			break;
        	
        case VO_OSMP_CB_HW_DECODER_STATUS:
  			CytetorLog.debug(logTag,"VO_OSMP_CB_HW_DECODER_STATUS");
			break;
        	
        case VO_OSMP_CB_LANGUAGE_INFO_AVAILABLE:
  			CytetorLog.debug(logTag,"VO_OSMP_CB_LANGUAGE_INFO_AVAILABLE");
			break;
        	
        case VO_OSMP_CB_OPEN_SRC_COMPLETE:
			CytetorLog.debug(logTag,"VO_OSMP_CB_OPEN_SRC_COMPLETE");
			break;
        	
        case VO_OSMP_CB_PCM_OUTPUT:
  			CytetorLog.debug(logTag,"VO_OSMP_CB_PCM_OUTPUT");
			break;
        	
        case VO_OSMP_CB_SRC_BUFFER_TIME:
  			CytetorLog.debug(logTag,"VO_OSMP_CB_SRC_BUFFER_TIME");
			break;
        	
        case VO_OSMP_CB_VIDEO_ASPECT_RATIO:
  			CytetorLog.debug(logTag,"VO_OSMP_CB_VIDEO_ASPECT_RATIO");
			break;
			
		case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR:
			CytetorLog.error(logTag,"VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_ERROR");
			break;
			
		case VO_OSMP_SRC_CB_ADAPTIVE_STREAMING_SEEK2LASTCHUNK:
  			CytetorLog.debug(logTag,"O_OSMP_SRC_CB_ADAPTIVE_STREAMING_SEEK2LASTCHUNK");
			break;
        	
        case VO_OSMP_SRC_CB_CONNECTING:
  			CytetorLog.debug(logTag,"VO_OSMP_SRC_CB_CONNECTING");
			break;
        	
        case VO_OSMP_SRC_CB_CONNECTION_FINISHED:
  			CytetorLog.debug(logTag,"VO_OSMP_SRC_CB_CONNECTION_FINISHED");
			break;
        	
        case VO_OSMP_SRC_CB_CONNECTION_LOSS:
  			CytetorLog.error(logTag,"VO_OSMP_SRC_CB_CONNECTION_LOSS");
			break;
        	
        case VO_OSMP_SRC_CB_CONNECTION_TIMEOUT:
  			CytetorLog.error(logTag,"VO_OSMP_SRC_CB_CONNECTION_TIMEOUT");
			break;
        	
        // For a timed tag, pUserData carries the tag as bytes and nParam2 the time it occurred.
        // The bytes are decoded as UTF-8 and, if the result is non-empty, passed to id3Handler
        // with 1. If decoding fails, content stays null and nothing is sent.
        case VO_OSMP_SRC_CB_CUSTOMER_TAG:
  			CytetorLog.debug(logTag,"VO_OSMP_SRC_CB_CUSTOMER_TAG");
		
  			VO_OSMP_SRC_CUSTOMERTAGID tagID = 
  				VO_OSMP_SRC_CUSTOMERTAGID.valueOf(nParam1);
  			
			switch (tagID) {
				case VO_OSMP_SRC_CUSTOMERTAGID_TIMEDTAG:
					byte[] tagBytes = (byte[]) pUserData;
					String content = null;
					try {
						content = new String(tagBytes, "UTF8");
					} catch (UnsupportedEncodingException e) {
						CytetorLog.error(logTag, "String conversion failed " + e.toString());
					}
						CytetorLog.debug(logTag, "ID3 tag happened at: "
						+ nParam2 + " value is: " + content);
						
						if (content != null && content.length() > 0) {
							id3Handler.onID3Content(1, content, this);
						}
						break;
					default:
						break;
				}
			break;
        	
			        	
        case VO_OSMP_SRC_CB_DOWNLOAD_STATUS:
  			CytetorLog.debug(logTag,"VO_OSMP_SRC_CB_DOWNLOAD_STATUS");
			break;
        	
        case VO_OSMP_SRC_CB_PROGRAM_CHANGED:
  			CytetorLog.debug(logTag,"VO_OSMP_SRC_CB_PROGRAM_CHANGED");
			break;
        	
        case VO_OSMP_SRC_CB_PROGRAM_RESET:
  			CytetorLog.debug(logTag,"VO_OSMP_SRC_CB_PROGRAM_RESET");
			break;
        	
			
        	
        // Arrives after the asynchronous open requested in openSource; this is the point at which
        // preparedListener learns the source is ready.
        case VO_OSMP_SRC_CB_OPEN_FINISHED:
    			
            CytetorLog.debug(logTag, "Async Open Finished ");	
            CytetorLog.debug(logTag, "OnEvent VOOSMP_SRC_CB_Open_Finished, param is " //this happens in background
              + nParam1);	

             
        	 // nParam1 carries the return code of the asynchronous open. Success drops the track
        	 // maps, so they are read again from the opened source, and notifies preparedListener
        	 // if one is set; any other value reports error 100/0.
        	 if (nParam1 == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE.getValue()) {
                audioTrackIndexes = null;
                subtitleTrackIndexes = null;
                if (preparedListener != null) {
                    preparedListener.onPrepared(null); 
                }      	   
             	CytetorLog.debug(logTag, "MediaPlayer is opened async.");
             } else {
             	CytetorLog.error(logTag, 	"VO player open async failed " + nParam1);
         		errorListener.onError(null, 
         					100, 
         					0 /*internal error*/);
             }
             break;
         }
         
         
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
     }
     
     /**
      * Synchronous events are accepted and ignored.
      */
     @Override
    public final VO_OSMP_RETURN_CODE onVOSyncEvent(
             VO_OSMP_CB_SYNC_EVENT_ID nID,
             int nParam1,
             int nParam2,
             Object pUserData) {
        return VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE;
    }

    
    /**
     * Pauses only from PLAYING and then sends info 10000/2. In any other state it logs and goes
     * on. An engine failure reports 115/3 and returns before releaseSource. With started set,
     * releaseSource runs after the pause, or after the ignored call.
     */
    @Override
    public final void pause() {
        CytetorLog.debug(logTag, "VO player paused called in state "
              + (player == null ?
                      VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                          player.getPlayerStatus()));
        if (player == null) {
			CytetorLog.error(logTag, "pause call failed - player is null");
			errorListener.onError(null, 
					100, 0 /*VO internal*/);
            return;
        }
        
        //only pause the VO player when it is playing
        VO_OSMP_STATUS currState = (player == null) ?
                        VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                            player.getPlayerStatus();
        if (currState == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            VO_OSMP_RETURN_CODE rc = player.pause();
            if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
            	reportPlayerError(rc.getValue(), "pause failed");
                return;
            }
            infoListener.onInfo(null,
                 10000, 
                 	2);
        } else {
        	CytetorLog.error(logTag, "ignore pause call - not in VOOSMP_STATUS_RUNNING state");
        }

        if (started) {
            releaseSource();
        }
        
        CytetorLog.debug(logTag, "VO player state after pause "
            + (player == null ? 
                VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                    player.getPlayerStatus()));
    }

    /**
     * Closes the open source but keeps the engine instance; a close failure reports error 115/3.
     */
    @Override
    public final void reset() {
    	
        
        if (player == null) {
        	CytetorLog.error(logTag, "reset call failed - player is null");
        	errorListener.onError(null, 
                    100, 0 /*VO internal*/);
            return;
        }
        
        VO_OSMP_RETURN_CODE rc = player.close();
        if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			reportPlayerError(rc.getValue(), "reset");
        }
    	      
    }

    
    /**
     * Re-sends the whole caption style from media; it does nothing without an engine.
     */
    @Override
    public final void resetSubtitleParameter() {
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "resetSubtitleParameter");
        applyCaptionStyle();
    }

    /**
     * The counterpart of pause: starts only from PAUSED and sends info 10000/3, a start failure
     * reports 115/3 and returns early, and with started set it runs prepareSource.
     */
    @Override
    public final void resume() {
        CytetorLog.debug(logTag, "VO player resume called in state "
              + (player == null ? 
                      VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                          player.getPlayerStatus()));
        
        if (player == null) {
			CytetorLog.error(logTag, "resume call failed - player is null");
			errorListener.onError(null, 
					100, 0 /*VO internal*/);
            return;
        }
        

        //only start the VO player when player status is paused
        VO_OSMP_STATUS currState = (player == null) ?
                        VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                            player.getPlayerStatus();
        if (currState == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED) {
            VO_OSMP_RETURN_CODE rc = player.start();
            if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                reportPlayerError(rc.getValue(), "resume");
                return;
            }
            infoListener.onInfo(null,
                 10000, 
                	3);
		} else {
			CytetorLog.error(logTag, "ignore resume call - not in VOOSMP_STATUS_PAUSED state");
        }

        if (started) {
            prepareSource();
        }
       
        CytetorLog.debug(logTag, "VO player state after resume "
            + (player == null ? 
                VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                    player.getPlayerStatus()));
    }

    /**
     * From PAUSED it starts playback and then moves to time; from PLAYING it only moves. In any
     * other state the request is dropped, with only the log lines. Example: paused, seek(30000)
     * calls start() and then setPosition(30000); if start fails, 115/3 is reported and the
     * position stays where it was.
     */
    @Override
    public final void seek(int time) {
        CytetorLog.debug(logTag, "VO player seek called in state "
            + (player == null ?
                    VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                        player.getPlayerStatus())
             + " to time" + time);
        
        if (player == null) {
        	CytetorLog.error(logTag, "seek call failed - player is null");
			errorListener.onError(null,
			 100, 0 /*VO internal*/);
            return;
        }
        
        VO_OSMP_STATUS currState = (player == null) ?
                        VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                            player.getPlayerStatus();
        if (currState == VO_OSMP_STATUS.VO_OSMP_STATUS_PAUSED) {
        	VO_OSMP_RETURN_CODE rc = player.start();
            if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                reportPlayerError(rc.getValue(), "seek");
                return;
            }
            player.setPosition(time);
        } else if (currState == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
        	player.setPosition(time);
        }
        
        CytetorLog.debug(logTag, "VO player state after seek "
                + (player == null ? 
                    VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                        player.getPlayerStatus()));
    }

    /**
     * Maps the requested audio id to a track index and commits the selection. For adaptive rolls
     * the id may first be rewritten with a rate name taken from the roll's rate table. Failures
     * and unknown ids are only logged; no listener is called.
     */
    @Override
    public final void setAudio(String audioID) {
        CytetorLog.debug(logTag, "set audio to " + audioID);
        
        if (player == null) {
            CytetorLog.error(logTag, "cannot set audio track - player is null");
            return;
        }
        
        // Built on first use and rebuilt after each successful open, since OPEN_FINISHED sets the
        // map back to null.
        if (audioTrackIndexes == null) {
            loadAudioTracks();
        }
        String tempRateId = null;
		
		/* For adaptive playlist, we need to find matching adaptive description for audio track*/
		if (rollResponse.isAdaptive()) {
			// Converts bits per second to kbps by integer division, e.g. 1500000 to 1500; before
			// any bitrate event it is 0.
			int currBitrate = bitrate/1000; //from bps to kbps!
			String correctGroupId = null;
			CytetorLog.debug(logTag, "currBitrate:" + currBitrate);
			
			ArrayList<AdSegment> sets = rollResponse.getRates();
			// With exactly one video track, the group is chosen from that track alone and the
			// current bitrate is not used.
			boolean containsSingleVideoRate = hasSingleVideoTrack(sets);
			
			//find the corresponding audio rate id per groupID
			for(AdSegment track : sets) {
				// With exactly one track whose videoBitrate is non-zero, that track's group is used
				// whatever the current bitrate. Otherwise the group of the first track whose
				// bitrate equals the current kbps is used. In both cases the rate id is the first
				// non-null rate name in that group.
				if (containsSingleVideoRate) {
					if (track.videoBitrate != 0) {
						
						CytetorLog.debug(logTag, "SingleVideoRate:" + track.videoBitrate);
						correctGroupId = track.groupName;
						
						//found the only video track, fill the rate id info for audio
						for(AdSegment track2 : sets) {
							if(correctGroupId.equals(track2.groupName)
									&& track2.name != null) {
								tempRateId = track2.name;
								break;
							}
						}
						
		 				break;
					}
				} 
				else
				{
					//normal case
					if(track.bitrate == currBitrate) {
						
						//found the correct adaptive media
						correctGroupId = track.groupName;
						for(AdSegment track2 : sets) {
							if(correctGroupId.equals(track2.groupName)
									&& track2.name != null) {
								tempRateId = track2.name;
								break;
							}
		 				}
						break;
					}
				}
			}
		}
		
		// Inserts the rate name after the first '-': e.g. "aud-en" with rate name "r2" becomes
		// "aud-r2-en". An id without '-', or a case where no rate name was found, is looked up
		// unchanged.
		if (tempRateId != null) {
						
			if (audioID.contains("-"))
			{
			 int pos = audioID.indexOf("-");
			 audioID = audioID.substring(0, pos) + "-" + tempRateId + "-"
					 + audioID.substring(pos + 1, audioID.length());
			}
		}
		
		// The map stores Integer values, hence the cast. The selection is committed only when
		// selectAudio succeeds.
		Integer i = (Integer) audioTrackIndexes.get(audioID);
        if (i != null) {
        	VO_OSMP_RETURN_CODE rc = player.selectAudio(i.intValue());
            if (rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                rc = player.commitSelection();
                if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                	CytetorLog.error(logTag, "failed to commit audio " + rc);
                }
            } else {
            	CytetorLog.error(logTag, "failed to select audio " + rc);
            }
        } else {
        	CytetorLog.error(logTag, "there is no audio track " + audioID);
        }
        
    }

    /**
     * Same flow as setSubtitleEnabled, but before the engine exists the flag is stored through
     * super.setCC instead.
     */
    @Override
    public final void setCC(boolean state) {
        if (player == null) {
            CytetorLog.debug(logTag, "set cc later - VO player is null ");
            super.setCC(state);
            return;
        }

        applySubtitleEnabled(state);
        if (state) {
            applyCaptionStyle();
       }
       CytetorLog.debug(logTag, "enable cc " + state);
    }

    /**
     * Enables subtitles unless the base class's onPauseRequested() returns true, and this happens
     * before the lookup, so an unknown id can still leave subtitles enabled. The id is then
     * matched against "language" values and the selection is committed only if selectSubtitle
     * succeeds.
     */
    @Override
    public final void setSubtitle(String subtitleID) {
        CytetorLog.debug(logTag, "set subtitle to " + subtitleID);
        
        if (player == null) {
            CytetorLog.error(logTag, "cannot set subtitle - player is null");
            return;
        }
        
        if (subtitleTrackIndexes == null) {
            loadSubtitleTracks();
        }
        
        if (!super.onPauseRequested()) {
            applySubtitleEnabled(true);
        }
        
        Integer i = (Integer) subtitleTrackIndexes.get(subtitleID);
        if (i != null) {
            VO_OSMP_RETURN_CODE rc = player.selectSubtitle(i
                    .intValue());
            if (rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                rc = player.commitSelection();
                if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
                	CytetorLog.error(logTag, "failed to commit subtitle " + rc);
                }
            } else {
            	CytetorLog.error(logTag, "failed to select subtitle " + rc);
            }
        } else {
        	CytetorLog.error(logTag, "there is no subtitle " + subtitleID);
        }
    }

    /**
     * Like every subtitle style setter below, this returns silently while the engine is null, so
     * style set before openSource is lost unless applyCaptionStyle runs again later.
     */
    @Override 
    public final void setSubtitleFontBackgroundColor(int color){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontBackgroundColor " + color);
        player.setSubtitleFontBackgroundColor(color);

    }
    
    /**
     * applyCaptionStyle passes opacities here already scaled to 0..100 from the colour's alpha
     * byte.
     */
    @Override 
    public final void setSubtitleFontBackgroundOpacity(int opacity){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontBackgroundOpacity " + opacity);
        player.setSubtitleFontBackgroundOpacity(opacity);

    }

    @Override 
    public final void setSubtitleFontBold(boolean isBold){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontBold " + isBold);
        player.setSubtitleFontBold(isBold);

    }

    @Override 
    public final void setSubtitleFontColor(int color){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontColor " + color);
        player.setSubtitleFontColor(color);

    }

    @Override 
    public final void setSubtitleFontEdgeColor(int color){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontEdgeColor " + color);
        player.setSubtitleFontEdgeColor(color);

    }

    @Override 
    public final void setSubtitleFontEdgeOpacity(int opacity){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontEdgeOpacity " + opacity);
        player.setSubtitleFontEdgeOpacity(opacity);

    }

    @Override 
    public final void setSubtitleFontEdgeType(int type){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontEdgeType " + type);
        player.setSubtitleFontEdgeType(type);

    }

    @Override 
    public final void setSubtitleFontItalic(boolean isItalic){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontItalic " + isItalic);
        player.setSubtitleFontItalic(isItalic);

    }

    @Override 
    public final void setSubtitleFontName(String fontName){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontName " + fontName);
        player.setSubtitleFontName(fontName);

    }

    @Override
    public final void setSubtitleFontOpacity(int opacity)
    {
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontOpacity " + opacity);
        player.setSubtitleFontOpacity(opacity);
    }
    
    @Override 
    public final void setSubtitleFontSizeScale(int sizeScale){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontSizeScale " + sizeScale);
        player.setSubtitleFontSizeScale(sizeScale);
    }

    @Override 
    public final void setSubtitleFontUnderline(boolean isUnderline){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleFontUnderline " + isUnderline);
        player.setSubtitleFontUnderline(isUnderline);
    }

    @Override 
    public final void setSubtitleWindowBackgroundColor(int color){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleWindowBackgroundColor " + color);
        player.setSubtitleWindowBackgroundColor(color);

    }

    @Override 
    public final void setSubtitleWindowBackgroundOpacity(int opacity){
        if (player == null) {
            return;
        }
        CytetorLog.debug(logTag, "setSubtitleWindowBackgrundOpacity " + opacity);
        player.setSubtitleWindowBackgroundOpacity(opacity);

    }
 	/**
 	 * Unlike pause and resume, this calls the engine's start whatever its status. A failure
 	 * reports 115/3, but prepareSource still runs when started is set.
 	 */
 	@Override
	public final void start() {
		VO_OSMP_RETURN_CODE rc = player.start();
		
		if (rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE){
		    CytetorLog.debug(logTag, "MediaPlayer run async");
		 	} else {
            reportPlayerError(rc.getValue(), "start");
		}
		 
		if (started) {
			prepareSource();
		}
		
		CytetorLog.debug(logTag, "VO player state after start "
			+ (player == null ? 
				VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                player.getPlayerStatus()));
	}
	
	/**
	 * The source is released before the engine is stopped, and both happen only when the status is
	 * not STOPPED. A null player counts as STOPPED. Info 10000/4 is sent in every case, even when
	 * nothing was stopped.
	 */
	@Override
	public final void stop() {
		CytetorLog.debug(logTag, "VO player stop called in state "
				+ (player == null ? 
	                    VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                        player.getPlayerStatus()));
		
		if (player == null) {
			CytetorLog.error(logTag, "stop called when player is null");
		}
        VO_OSMP_STATUS currState = (player == null) ? 
    			VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED : 
    			player.getPlayerStatus();
			
        if (currState != VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED) {
			if (started) {
				releaseSource();
			}
			
    	    VO_OSMP_RETURN_CODE rc = player.stop();
	     	if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
	     		reportPlayerError(rc.getValue(), "stop");
	     		}
        	}
        
            infoListener.onInfo(null,
                     10000, 
                                 4);
		
		CytetorLog.debug(logTag, "VO player state after stop "
				+ (player == null ? 
                    VO_OSMP_STATUS.VO_OSMP_STATUS_STOPPED :
                        player.getPlayerStatus()));
	}
   /**
    * Only tells the engine that the surface change has finished; the new w and h are logged but
    * not passed on.
    */
   @Override
    public final void surfaceChanged(
                                 SurfaceHolder holder,
                                 int format,
                                 int w, int h) {
        
        CytetorLog.debug(logTag, "Surface Changed with w " + w + " h " + h);
        if (player != null)
            player.setSurfaceChangeFinished();
    }

   /**
    * Announces the new surface with info 20000/1; the engine is not touched here.
    */
   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
       CytetorLog.info(logTag, "surfaceCreated is called");
       CytetorLog.info(logTag, "surfaceHolder " + holder);
       CytetorLog.info(logTag, "surfaceHolder surface " + holder.getSurface());
       infoListener.onInfo(null, 
        20000, 1);
	    CytetorLog.debug(logTag, "Surface Created");
		}

	/**
	 * Announces the loss of the surface with info 20000/0; the engine is not detached.
	 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		CytetorLog.debug(logTag, "Surface Destroyed");
		infoListener.onInfo(null, 
	    20000, 
	    0);
		if (player == null)
			return;
		
	}
    


	/**
	 * Creates a new engine on every call, without destroying one left from an earlier call. Order:
	 * init, setupPlayer, caption style, decoder mask, 60000 max buffer time, asynchronous open.
	 * Only a failed init, setup or open request reports 100/0 here; a successful open only means
	 * the request was accepted, and readiness or failure comes later through
	 * VO_OSMP_SRC_CB_OPEN_FINISHED.
	 */
	@Override
	public final void openSource() {
		player = new VOCommonPlayerImpl();
		
		 // The trailing slash is added here because getLibraryPath returns the directory without
		 // one.
		 String apkPath = getLibraryPath(context) + "/";
		 VO_OSMP_PLAYER_ENGINE eEngineType = VO_OSMP_PLAYER_ENGINE.VO_OSMP_VOME2_PLAYER;
		
		 CytetorLog.debug(logTag, "apkPath " + apkPath);
		 CytetorLog.debug(logTag, "eEngineType " + eEngineType);
		
		 VOOSMPInitParam initParam = new VOOSMPInitParam();
		 initParam.setContext(context);
		 initParam.setLibraryPath(apkPath);
		VO_OSMP_RETURN_CODE rc;
		rc = player.init(eEngineType, initParam);
		if (rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
			CytetorLog.debug(logTag, "MediaPlayer is initialized.");
			
			boolean setupQualityParams = setupPlayer();
			
			if (setupQualityParams == false ) {
				CytetorLog.error(logTag, "VO player parameters setup failed.");
				errorListener.onError(null, 100, 0 /* VO internal error*/);
			} else {
				// Caption style is pushed only when CC or subtitles were requested, including
				// requests stored in the base class before the engine existed.
				if (ccRequested || this.subtitlesEnabled) {
					applyCaptionStyle();
				}
				
				
				

				VO_OSMP_SRC_FORMAT vsrcFormat;
		
				vsrcFormat = VO_OSMP_SRC_FORMAT.VO_OSMP_SRC_AUTO_DETECT;
					
				VO_OSMP_SRC_FLAG vSrcFlgType = 
                                VO_OSMP_SRC_FLAG.VO_OSMP_FLAG_SRC_OPEN_ASYNC;
				
				VOOSMPOpenParam loadParam = new VOOSMPOpenParam();
				
				CytetorLog.debug(logTag, "getPlayerDecodertype() is called.");
				
		        // Decoder mask, built by OR-ing one video and one audio flag: MediaCodec for both
		        // when Utils.isAftb() is true, else automatic hardware video with software audio,
		        // plus adaptive playback on, when hwDecoderEnabled is set, else software for both
		        // with adaptive playback off.
		        if (Utils.isAftb()){
		                decoderType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_MEDIACODEC.getValue()
		                        | VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_MEDIACODEC.getValue();
		 
		        } else {
		            if (hwDecoderEnabled) {
		                decoderType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_HARDWARE_AUTO_SELECTED.getValue()
		                        | VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue();
		 
		                CytetorLog.debug(logTag, "decoderType:" + decoderType 
								+ "isHWDecoderEnabled: " + hwDecoderEnabled);
		                setAdaptivePlayback(true);
		     
		            } else {
		               //force decoderType to software if isHWDecoderEnabled = false
		               decoderType = VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_VIDEO_SW.getValue()
		                       | VO_OSMP_DECODER_TYPE.VO_OSMP_DEC_AUDIO_SW.getValue();              
		               CytetorLog.debug(logTag, "isHWDecoderEnabled: " + hwDecoderEnabled
		                       + " decoderType is Software");
		               setAdaptivePlayback(false);
		            }
		            
		        }
		
		
	             
		        loadParam.setDecoderType(decoderType);

		 		CytetorLog.debug(logTag, "url for open " + mediaUrl);	        
		 		CytetorLog.debug(logTag, "eflag for open " + vSrcFlgType);	 
		    	CytetorLog.debug(logTag, "format for open " + vsrcFormat);	     		
		    	
		    	// A failure to set the buffer limit is only logged and the open goes ahead.
		    	rc = player.setMaxBufferTime(60000);
		    	if(rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
		    		CytetorLog.error(logTag, "failed to set max buffering time " + rc.getValue());
		    	} else {
		    		CytetorLog.debug(logTag, "set max buffering time 60000");
		    		
		    	}

				
            	// Opened with the asynchronous flag and auto-detected format.
            	rc = player.open(mediaUrl, vSrcFlgType, vsrcFormat, loadParam);
		        if (rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
		        	CytetorLog.debug(logTag, "MediaPlayer is Opened.");
		         
		        	
		    		
		        } else {
		        	CytetorLog.error(logTag, "media player open failed " + rc.getValue());
		    		errorListener.onError(null, 
		    			100, 0 /*internal error*/);
		        }
			}
		  } else {
			  CytetorLog.error(logTag, "VO player init failed " + rc.getValue());
			  errorListener.onError(null, 
		            100, 0 /*internal error*/);
		  }
	}

	/**
	 * The copier threads are interrupted and joined before the player is destroyed. A null player
	 * still reports error 100/0 after this cleanup.
	 */
	@Override
	public final void release() {
		//clean up file handler
		if (fileHandlerThread != null) {
			capFileHandlerThread.interrupt();
			fileHandlerThread.interrupt();
			try {
				capFileHandlerThread.join();
				fileHandlerThread.join();
			} catch (InterruptedException e) {
				CytetorLog.info(logTag, "voFileHandler join is interrupted");
			}
			// Cleared so that a second release skips the interrupt and join block.
			capFileHandlerThread = null;
			fileHandlerThread = null;
		}
        // The threads are cleaned up before this test, so even with no engine they are stopped and
        // joined before error 100/0 is reported.
        if (player == null) {
            CytetorLog.error(logTag, "reset call failed - player is null");
            errorListener.onError(null, 
                    100, 0 /*internal error*/);
            return;
        }
        
        CytetorLog.info(logTag, "releasing player");
        VO_OSMP_RETURN_CODE rc = player.destroy();
        if (rc != VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE) {
        	reportPlayerError(rc.getValue(), "uninit");
        }
        // Nulling the engine sends later calls down their null-player paths; videoSizeReported is
        // reset so the next engine reports its first size again.
        player = null;
        videoSizeReported = false;
	}
	
	/**
	 * Every engine return code ends up as error 115/3 for the listener; the code and message only
	 * reach the log.
	 */
	private void reportPlayerError(int rc, String msg) {
		CytetorLog.error(logTag, "VisualOnPlayer " + msg + " call error " + rc);
		errorListener.onError(null, 
				115, 3 /*VO internal*/);
	}
	
	/**
	 * Needs an initialized engine: it is called from openSource after a successful init and from
	 * the codec-not-supported event. A failure is only logged.
	 */
	private void setAdaptivePlayback(boolean val) {
		CytetorLog.debug(logTag, "VisualOn adaptive video playback enabled called.");
		VO_OSMP_RETURN_CODE rc = player.enableVOAdaptivePlayback(val);
		if (rc == VO_OSMP_RETURN_CODE.VO_OSMP_ERR_NONE){
		    CytetorLog.debug(logTag, "enableVOAdaptivePlayback is successful with value:"
		        + val);
		 } else {
				CytetorLog.error(logTag, "setting enableVOAdaptivePlayback failed " + rc.getValue());
		}
	}

	/**
	 * True only for PLAYING. A null engine gives false and also reports error 100/0, so a poll
	 * made before openSource raises an error.
	 */
	@Override
	public final boolean isPlaying() {
		
		boolean isPlaying = false;       
		VO_OSMP_STATUS playerState;
		
		if (player != null) {
		    playerState = player.getPlayerStatus();
			
            CytetorLog.debug(logTag, "player state is " + playerState);
            
            if (playerState == VO_OSMP_STATUS.VO_OSMP_STATUS_PLAYING) {
            	isPlaying = true;
            } else {
            	isPlaying = false;
            }
        } else
        {
			CytetorLog.error(logTag, "isPlaying call failed - player is null");
			errorListener.onError(null, 100, 0 /* internal */);
        	
        }
		return isPlaying;
	}
	
	/**
	 * The engine is queried twice, once for the log and once for the value. The cast to int before
	 * widening to long drops any part of a duration that does not fit in an int.
	 */
	@Override
	public final long getDuration() {
		int duration = 0;
		if (player != null) {
			CytetorLog.debug(logTag, "duration is " + player.getDuration());
			duration = (int) player.getDuration();
		} else {
			CytetorLog.error(logTag, "getDuration failed - player is null");
			errorListener.onError(null, 100, 0 /* internal */);
		}
        return duration;
    }

    @Override
    public final SurfaceView getSurfaceView() {
        return surfaceView;
    }
    
    /**
     * True only when exactly one track has a non-zero videoBitrate. An empty list gives false. The
     * count stops at 2 because any larger count gives the same answer.
     */
    private final boolean hasSingleVideoTrack(ArrayList<AdSegment> list) {
    	int videoPureTracks = 0;
    	for(AdSegment track : list) {
    		if(track.videoBitrate != 0) {
    			videoPureTracks++;
    			if (videoPureTracks >= 2) {
    				//no need to loop through the entire list
    				break;
    			}
    		} //end of video only track detection
    	} //end of for loop to scan through all the tracks
    	// Example: videoBitrate values [0, 800, 0] give true; [800, 1200, 0] stop at the second
    	// track and give false.
    	return videoPureTracks==1;
    }
        
}
