/*
 * Bridges reads and key or data writes to PlatformLoader. Reads return 0 unless PlatformLoader
 * reported active when the session was created. A null key or null data is replaced by a new
 * 16-byte array before being written.
 */
package com.cytetor;

final class NativeDrmSession implements MediaPlayerController
{
	private boolean ready = false;

	NativeDrmSession()
	{
		ready = PlatformLoader.isActive();
	}

	@Override
	public final int readBytes(byte[] buffer, int off, int len)
	{
		int result = 0;

		if (ready)
		{
			PlatformLoader.isConnected();
			result = PlatformLoader.readInto(buffer, off, len);
		}
		return result;
	}

	@Override
	public final void setKey(byte[] key)
	{
		byte[] keyOrEmpty = (key == null ? new byte[16] : key);

		PlatformLoader.writeBytes(keyOrEmpty);
	}

	@Override
	public final void setKeyAt(byte[] key, int index) { }

	@Override
	public final void setData(byte[] ciphertext)
	{
		PlatformLoader.writeEncoded(ciphertext == null ? new byte[16] : ciphertext);
	}
}
