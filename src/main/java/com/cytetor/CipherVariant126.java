/*
 * Forwards encodeBytes to CipherSuite.encodeVariant126 on the first count bytes, starting at index
 * 0.
 */
package com.cytetor;

final class CipherVariant126 implements MediaPlayerController
{
	/* (non-Javadoc)
	 * @see com.cytetor.MediaPlayerController#encodeBytes(byte[], int, int)
	 */
	@Override
	public byte[] encodeBytes(byte[] bytes, int offset, int count)
	{
		return CipherSuite.encodeVariant126(bytes, 0, count);
	}

}
