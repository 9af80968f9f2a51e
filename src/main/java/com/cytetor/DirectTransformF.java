package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformF as a byte transform
 */
 
final class DirectTransformF implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformF(data, 0, length);
	}
}
