package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformB as a byte transform
 */
 
final class DirectTransformB implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformB(data, 0, length);
	}
}
