package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformE as a byte transform
 */
 
final class DirectTransformE implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformE(data, 0, length);
	}
}
