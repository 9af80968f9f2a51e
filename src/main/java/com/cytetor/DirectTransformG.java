package com.cytetor;

/*
 * Adapter exposing CipherSuite.transformG as a byte transform
 */
 
final class DirectTransformG implements MediaPlayerController
{
	@Override
	public final byte[] encodeBytes(byte[] data, int offset, int length)
	{
		return CipherSuite.transformG(data, 0, length);
	}
}
