package com.cytetor;

import android.content.Context;

import com.cytetor.drm.common.Constants;

import java.io.IOException;

public final class PlatformLoader
{
	private static MediaPlayerController platform;
	private static Object platformLock = new Object();

	/*
	 *  Picks the platform implementation on first use: an explicitly configured class if any,
	 *  otherwise Android, BlackBerry or standard Java depending on the system properties.
	 */
	private static MediaPlayerController initPlatform(Object tag)
	{
		synchronized(platformLock)
		{
			if(platform != null)return(platform);
			if("".trim().length() == 0)
			{
				String vendorName = System.getProperty("java.vendor");
				if(vendorName == null || vendorName.trim().length() == 0 || vendorName.indexOf("Android") < 0)
				{
					String microEditionProfile = System.getProperty("microedition.platform");
					if(microEditionProfile == null || microEditionProfile.trim().length() == 0 ||
					   (microEditionProfile.indexOf("RIM") < 0 && microEditionProfile.indexOf("BlackBerry") < 0 &&
						microEditionProfile.indexOf("Blackberry") < 0))loadPlatformClass("com.cytetor.drm.java.PlatformStandardJava", tag);
					else loadPlatformClass("com.cytetor.drm.blackberry.PlatformBlackBerry", tag);
				}
				else
				{
					if(tag == null)throw new RuntimeException(Constants.CONTEXT_REQUIRED_MESSAGE);
					loadPlatformClass("com.cytetor.DeviceDrmEngine", tag);
				}
			}
			else loadPlatformClass("", tag);
			return(platform);
		}
	}

	public static String getPlatformVersion()
	{
		return(initPlatform(null).getDeviceId());
	}
	public static String invokePlatform(int cipherMode, String algorithm, byte[] key, byte[] data, String additional)
	{
		return(initPlatform(null).encryptPayload(cipherMode, algorithm, key, data, additional));
	}
	public static void initContext(Context androidContext)
	{
		initPlatform(androidContext);
	}

	public static void setPlatformConfig(String key)
	{
		initPlatform(null).setMimeType(key);
	}
	private static void loadPlatformClass(String platformClass, Object context)
	{
		try
		{
			if(platformClass.equals("com.cytetor.DeviceDrmEngine"))platform = (MediaPlayerController)Class.forName("com.cytetor.DeviceDrmEngine").newInstance();
			else if(platformClass.equals("com.cytetor.drm.blackberry.PlatformBlackBerry"))platform = (MediaPlayerController)Class.forName("com.cytetor.drm.blackberry.PlatformBlackBerry").newInstance();
			else if(platformClass.equals("com.cytetor.drm.java.PlatformStandardJava"))platform = (MediaPlayerController)Class.forName("com.cytetor.drm.java.PlatformStandardJava").newInstance();
			else platform = (MediaPlayerController)Class.forName(platformClass).newInstance();
			platform.setTag(context);
		}
		catch(Exception e){}
	}
	public static void writeFile(String key, String value) throws IOException
	{
		initPlatform(null).uploadFile(key, value);
	}
	public static void writeBytes(byte[] data)
	{
		initPlatform(null).setBuffer(data);
	}
	public static boolean checkExpiry(String string, long milliTime)
	{
		return(initPlatform(null).isSupportedAt(string, milliTime));
	}
	public static byte[] readBytes(byte data[], int rawLength, int length)
	{
		return(initPlatform(null).decryptBytes(data, 0, length));
	}
	public static int readInto(byte[] bytes, int offset, int length)
	{
		return(initPlatform(null).writeBytes(bytes, offset, length));
	}
	public static long getLongValue(String key)
	{
		return(initPlatform(null).getLongValue(key));
	}
	public static String getPlatformInfo()
	{
		return(initPlatform(null).getAgentName());
	}
	public static void writeEncoded(byte[] data)
	{
		initPlatform(null).setHeader(data);
	}
	public static long currentTimeMillis()
	{
		return(System.currentTimeMillis());
	}
	public static String readFileText(String key) throws IOException
	{
		return(initPlatform(null).readText(key));
	}
	public static boolean isReady()
	{
		return(initPlatform(null).isSeekable());
	}
	public static byte[] readFileBytes(String key)
	{
		return(initPlatform(null).getDataFor(key));
	}
	public static long getFileSize(String key)
	{
		return(initPlatform(null).getLongFor(key));
	}
	public static boolean isEnabled()
	{
		return(initPlatform(null).isLive());
	}
	public static int getIntValue(String key)
	{
		return(initPlatform(null).getIntFor(key));
	}
	public static boolean isActive()
	{
		return(initPlatform(null).isBuffering());
	}
	public static String getStringValue(String key)
	{
		return(initPlatform(null).getStringFor(key));
	}
	public static boolean isConnected()
	{
		return(initPlatform(null).isPrepared());
	}
	public static long getTimestamp()
	{
		return(initPlatform(null).getLastUpdate());
	}
	public static Tier getStatusRecord()
	{
		return(initPlatform(null).getStats());
	}
	public static CacheMode getStatusInfo()
	{
		return(initPlatform(null).getState());
	}
	public static boolean isValid()
	{
		return(initPlatform(null).isEncrypted());
	}
	public static String getDeviceName()
	{
		return(initPlatform(null).getContentId());
	}
	public static String getDeviceId()
	{
		return(initPlatform(null).getProfile());
	}
	public static boolean isSupported()
	{
		return(initPlatform(null).isMuted());
	}
	public static boolean isRegistered()
	{
		return(initPlatform(null).isRepeating());
	}
	public static byte[][] getKeyTable()
	{
		return(initPlatform(null).getKeySets());
	}
	public static boolean isDirty()
	{
		return(initPlatform(null).isFinished());
	}
	public static String getStorageDir()
	{
		return(initPlatform(null).getStorageDir());
	}
	public static boolean isTestMode()
	{
		return(initPlatform(null).isTestDevice());
	}
	public static boolean isOfflineMode()
	{
		return(initPlatform(null).isOffline());
	}
	public static boolean isKeyStoreAvailable()
	{
		return(initPlatform(null).hasKeyStore());
	}
	/*
	 *  A time stored as decimal milliseconds; null or anything else gives -1.
	 */
	public static long parseTime(String time)
	{
		if(time == null)return(-1L);
		try
		{
			return(Long.parseLong(time.trim()));
		}
		catch(NumberFormatException e)
		{
			return(-1L);
		}
	}
}
