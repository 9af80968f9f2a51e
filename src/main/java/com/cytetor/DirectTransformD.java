package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformD as a byte transform
 */
 
final class DirectTransformD implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformD(data, 0, length);
	}
}
