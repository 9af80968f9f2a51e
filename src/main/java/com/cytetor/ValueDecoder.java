package com.cytetor;

public final class ValueDecoder
{
	private long decodeChecked(String productId, String signatureHeader, String signatureKey, byte[] encoded)
	{
		if(encoded == null || encoded.length != 16)return(0);
		String signature = productId + "SIGNATURE_SALT_PLACEHOLDER" + signatureKey + signatureHeader;
		byte[] hash = CipherSuite.transforms[11].encodeBytes(signature.getBytes(), 0, signature.length());
		byte[] temp = new byte[8];
		System.arraycopy(encoded, 0, temp, 0, 8);
		int a, b, loop = CipherSuite.transforms.length / 8 - 1;
		for(a=loop; a >= 0; a--)
		{
			for(b=0; b<8; b++)if((hash[a] & (1 << b)) > 0)
			{
				temp = CipherSuite.transforms[(loop-a)*8+b].encodeBytes(temp, 0, temp.length);
			}
		}
		int len2 = temp.length / 2;
		byte[] temp2 = new byte[len2];
		for(a=0; a<len2; a++)temp2[a] = (byte)(temp[a] ^ temp[a+len2]);
		long result = 0;
		long tmp;
		for(a=0; a<8; a++)
		{
			tmp = encoded[a+8] ^ temp2[a];
			tmp &= 0xff;
			tmp <<= ((7-a)*8);
			result |= tmp;
		}
		return(result);
	}
	public final long decodeByMode(String productId, String signatureHeader, String signatureKey, byte[] encoded, int mode)
	{
		long result = 0;
		switch(mode)
		{
			case 1:
				try
				{
					result = Long.parseLong(new String(encoded));
				}
				catch(NumberFormatException e){}
				break;
			case 2:
				result = decodeChecked(productId, signatureHeader, signatureKey, encoded);
				break;
			default: break;
		}
		return(result);
	}
}
