package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformH as a byte transform
 */
 
final class DirectTransformH implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformH(data, 0, length);
	}
}
