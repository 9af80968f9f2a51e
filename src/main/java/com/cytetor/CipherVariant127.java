/*
 * Forwards encodeBytes to CipherSuite.encodeVariant127 on the first count bytes, starting at index
 * 0.
 */
package com.cytetor;

final class CipherVariant127 implements MediaPlayerController
{
	/* (non-Javadoc)
	 * @see com.cytetor.MediaPlayerController#encodeBytes(byte[], int, int)
	 */
	@Override
	public byte[] encodeBytes(byte[] bytes, int offset, int count)
	{
		return CipherSuite.encodeVariant127(bytes, 0, count);
	}

}
