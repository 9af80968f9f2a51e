package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformC as a byte transform
 */
 
final class DirectTransformC implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformC(data, 0, length);
	}
}
