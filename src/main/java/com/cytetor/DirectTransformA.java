package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformA as a byte transform
 */
 
final class DirectTransformA implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformA(data, 0, length);
	}
}
