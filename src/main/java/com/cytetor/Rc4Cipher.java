package com.cytetor;

/*
 *  ARC-4 keystream generator (first 3072 bytes dropped)
 */

final class Rc4Cipher implements MediaPlayerController
{
	private byte[] sbox = new byte[256];
	private byte[] key = new byte[32];

	private int keyLength = 0;
	private int ivLength = 0;
	private int keyStreamLength = 0;
	private byte[] iv;

	@Override
	public final void setKey(byte[] vUnscrambled)
	{
		keyLength = vUnscrambled.length <= 16 ? vUnscrambled.length : 16;
		for (int i = 0; i < keyLength; i++)
		{
			key[i] = vUnscrambled[i];
		}
	}

	@Override
	public final void setKeyAt(byte[] v, int l)
	{
		int i = 0, j = 0, k=0, n=0, dropN=3072;
		byte temp;
		while(n < dropN + l)
		{
			i = (i + 1) & 0xff;
			j = (j + sbox[i]) & 0xff;
			temp = sbox[i];
			sbox[i] = sbox[j];
			sbox[j] = temp;
			if(n++ < dropN)continue;
			v[k++] = sbox[(sbox[i] + sbox[j]) & 0xff];
		}
	}

	@Override
	public final void setData(byte[] vTweak)
	{
		int a, b = 0;
		byte temp;
		if(vTweak != null)
		{
			ivLength = vTweak.length > 16 ? 16 : vTweak.length;
			if (ivLength == 16 && vTweak[12] == 0 && vTweak[13] == 0 && vTweak[14] == 0 && vTweak[15] == 0)
				ivLength = 4;
			for(a=0; a<ivLength; a++)key[keyLength+a] = vTweak[a];
		}
		else ivLength = 0;
		iv = PlatformLoader.readBytes(key, 0, keyLength+ivLength);
		if(iv == null)
		{
			iv = key;
			keyStreamLength = keyLength + ivLength;
		}
		else keyStreamLength = iv.length;
		for (a=0; a<256; a++)
		{
			sbox[a] = (byte)a;
		}
		for (a=0; a<256; a++)
		{
			b = (b + iv[(a % keyStreamLength)] + sbox[a]) & 0xff;
			temp = sbox[a];
			sbox[a] = sbox[b];
			sbox[b] = temp;
		}
	}

	@Override
	public final int readBytes(byte[] data, int offset, int length)
	{
		return 0;
	}
}
