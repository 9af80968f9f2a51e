package com.cytetor;

/*
 *  keystream source that hands out a fixed buffer
 */

final class BufferCipher implements MediaPlayerController
{
	private byte[] buffer;

	@Override
	public final void setKey(byte[] v)
	{
		buffer = new byte[v.length];
		System.arraycopy(v, 0, buffer, 0, v.length);
	}
	@Override
	public final void setKeyAt(byte[] b, int l)
	{
		System.arraycopy(buffer, 0, b, 0, buffer.length);
	}
	@Override
	public final void setData(byte[] v)
	{

	}
	@Override
	public final int readBytes(byte[] data, int offset, int length)
	{
		return 0;
	}
}
