package com.pelvelia.nexplayerengine;

import android.content.Context;
import android.media.AudioTrack;
import android.view.SurfaceHolder;

import com.cytetor.PlayerOptionKey;
import com.cytetor.MediaPlayerController;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Java side of the native nexplayerengine library. Most calls go straight to native code.
 */
public final class NexPlayer {
	private SurfaceHolder mSurfaceHolder;
	private AudioTrack mAudioTrack;
	private boolean mNexPlayerInit = false;
	/**
	 * Native code reads and writes this field by name. Renaming it or changing its type breaks the
	 * native binding.
	 */
	public int mNativeNexPlayerClient = 0; // Accessed by native method

	/**
	 * These are bit flags that can be ORed together. RTSP_METHOD_ALL is 127.
	 */
	public static int RTSP_METHOD_DESCRIBE = 1;
	public static int RTSP_METHOD_SETUP = 2;
	public static int RTSP_METHOD_OPTIONS = 4;
	public static int RTSP_METHOD_PLAY = 8;
	public static int RTSP_METHOD_PAUSE = 16;
	public static int RTSP_METHOD_GETPARAMETER = 32;
	public static int RTSP_METHOD_TEARDOWN = 64;
	public static int RTSP_METHOD_ALL = (RTSP_METHOD_DESCRIBE | RTSP_METHOD_SETUP | RTSP_METHOD_OPTIONS | RTSP_METHOD_PLAY | RTSP_METHOD_PAUSE | RTSP_METHOD_GETPARAMETER | RTSP_METHOD_TEARDOWN);
	
	private static long[] arrLongInfo = new long[2];
	/**
	 * The listener is static, so it is shared by every NexPlayer. Setting it on one instance
	 * replaces it for all.
	 */
	private static MediaPlayerController mListener;

	static {
        // Runs when the class loads. If the library cannot be found, UnsatisfiedLinkError is
        // thrown and the class cannot be used.
        System.loadLibrary("nexplayerengine");
		android.util.Log.d("NEXPLAYER_JAVA", "Loading nexplayerengine.");
	}

	private final native int _Constructor( Object thiz, String sPackagename, String sLib_path, int sdkinfo, int cpuinfo, String model, String render_mode, int log_option, int support_media_type);
	private native void _Release();

	@Override
	protected final void finalize() {
		_Release();
	}

	/**
	 * To initialize NexPlayer with a model name.
	 * <p>
	 *
	 * @param context, model, renderMode, logLevel, supportMediaType
	 * @return true:Success, false:Failed
	 * @see NexPlayer
	 */
	public final boolean init(Context context, String model, String renderMode, int logLevel, int supportMediaType) {
		android.util.Log.d("NEXPLAYER_JAVA", "Request to init player; current init status=" + mNexPlayerInit);
		String packageName = context.getApplicationContext().getPackageName();
		String sLibPath = null;
		int cpuInfo = 0;
		int sdkInfo = 0;
		String platform = null;
		File dir = null;

		dir = context.getFilesDir();
		if(dir == null) {
			throw new IllegalStateException("No files directory - cannot play video - relates to Android issue: 8886!");
		}
		
		sLibPath = dir.getAbsolutePath();

		// The library path is the files dir cut just after the package name. For example,
		// /data/data/com.example.app/files becomes /data/data/com.example.app/. This assumes the
		// path contains the package name.
		int strlen = packageName.length();
		int curPos = sLibPath.indexOf(packageName);
		sLibPath = sLibPath.substring(0, curPos + strlen) + "/";

		// check cpu info
		cpuInfo = NexSystemInfo.getCPUInfo();

		// check sdk info
		platform = android.os.Build.VERSION.RELEASE;
		android.util.Log.d("NEXPLAYER_JAVA", "PLATFORM INFO: " + platform);
		// These codes are what the native constructor expects. A release not listed here leaves
		// sdkInfo at 0.
		if (platform.startsWith("1.5")){
			sdkInfo = 21;
		}
		else if (platform.startsWith("1.6")) {
			sdkInfo = 22;
		}
		else if (platform.startsWith("2.1")) {
			sdkInfo = 33;
		}
		else if (platform.startsWith("2.2")) {
			sdkInfo = 34;
		}
		else if (platform.startsWith("2.3")) {
			sdkInfo = 48;
		}
		else if (platform.startsWith("3.")) {
			sdkInfo = 49;
		}
		else if (platform.startsWith("4.0")) {
			sdkInfo = 64;
		}
		else if (platform.startsWith("4.1")) {
			sdkInfo = 65;
		}

		// check model
		if (model == null)
			model = android.os.Build.MODEL;
		// Without a render mode, the device model string is passed in its place.
		if (renderMode == null)
			renderMode = android.os.Build.MODEL;


		// Android 1.5 always gets a fixed CPU info.
		if(sdkInfo == 21)
			cpuInfo = 5;

		android.util.Log.d("NEXPLAYER_JAVA", "PackageName : " + packageName);
		android.util.Log.d("NEXPLAYER_JAVA", "Files Dir : " + dir.getAbsolutePath());
		android.util.Log.d("NEXPLAYER_JAVA", "LibPath :" + sLibPath);
		android.util.Log.d("NEXPLAYER_JAVA", "CPUINFO :" + cpuInfo + " SDKINFO : " + sdkInfo);
		android.util.Log.d("NEXPLAYER_JAVA", "Model : " + model);
		android.util.Log.d("NEXPLAYER_JAVA", "RenderMode : " + renderMode);
		android.util.Log.d("NEXPLAYER_JAVA", "Log Level : " + logLevel);

		if (mNexPlayerInit == false) {
			int ver_major = getVersion(0);
			int ver_minor = getVersion(1);

			if (ver_major == 5 && ver_minor == 11) {
				// The WeakReference lets native callbacks reach this player without a strong
				// reference keeping it alive.
				int ret = _Constructor(new WeakReference<NexPlayer>(this), context.getApplicationContext().getPackageName(), sLibPath, sdkInfo, cpuInfo, model, renderMode, logLevel, supportMediaType);

				if (ret == 0) {
					mNexPlayerInit = true;
					android.util.Log.d("NEXPLAYER_JAVA", "Init success!");
				}
				else {
					android.util.Log.d("NEXPLAYER_JAVA", "Init failure: " + ret);
				}
			}
			else {
				android.util.Log.d("NEXPLAYER_JAVA", "NexPlayer Version Mismatch!");
				return mNexPlayerInit;
			}
		}
		return mNexPlayerInit;
	}

	/**
	 * To stop handle of nexplayer and release.
	 * <p>
	 *
	 * @param None
	 * @return None
	 * @see NexPlayer
	 */
	public final void release() {
		android.util.Log.w("NEXPLAYER_JAVA", "updateSurfaceScreenOn surface type is 0");
		if (mSurfaceHolder != null) { 
			mSurfaceHolder.setKeepScreenOn(true);
		}

		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}

		_Release();
	}

	/*
	 * The following methods is for listener registration
	 */
	/**
	 * To set callback handler
	 * <p>
	 *
	 * @param listener
	 * @return None
	 * @see NexPlayer
	 */
	public final void setListener(MediaPlayerController listener) {
		// The listener is stored even before init; the call only logs a warning.
		if (!mNexPlayerInit) {
			android.util.Log.d("NEXPLAYER_JAVA", "Attempt to call setListered() but player not initialized; call NexPlayer.init() first!");
		}
		mListener = listener;
	}

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#open(String, String,
	 * String , int , int , int )
	 */
	public final native int open(String url, String user_agent, String extra_drm_fields, int open_flags, int buffer_time_ms, int reprecharge_buffer_level_percent);
	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#close()
	 */
	public final native int close();


	public final native int start(int resolution_level);

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#stop()
	 */
	public final native int stop();

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#pause()
	 */
	public final native int pause();

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#resume()
	 */
	public final native int resume();

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#seek(int)
	 */
	public final native int seek(int pos);

    /**
     * Get the library's state.
     */
	public final native int getState();

	public final native int getVersion(int flag);

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#setProperties(int,
	 * int)
	 */
	public final native int setProperties(int property, int value);

	//PlayerOptionKey code version
	public final int setProperty(PlayerOptionKey key, int value){
		// Passes the key's numeric code to the native setProperties.
		return setProperties(key.code, value);
	}

	/**
	 * @see com.pelvelia.nexplayerengine.NexPlayer#getContentInfoInt(int)
	 */
	public final native int getContentInfoInt(int flag);

    /**
     * @see com.pelvelia.nexplayerengine.NexPlayer#setOutputPos(int, int,
     * int, int)
     */
    public final native int setOutputPos(int blendingColor, int left, int top, int right);

    /**
     *
     * Do not use this API if you are not sure about the API.
     *
     */
	public final native int GLInit(int left, int top);

    /**
     *
     * Do not use this API if you are not sure about the API.
     *
     */
	public final native int GLDraw(int blendingColor);

    /**
     *
     * Do not use this API if you are not sure about the API.
     *
     */
	public final native int GetRenderMode();

    /**
     *
     * Do not use this API if you are not sure about the API.
     *
     */
	public final native int setCEA608CaptionChannel(int isCEA608ChannelOne);

	
	
	
}
