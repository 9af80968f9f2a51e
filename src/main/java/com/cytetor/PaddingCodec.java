package com.cytetor;

import java.util.Random;

public final class PaddingCodec
{
	public final long decodeToken(String encoded, String productId, String signatureHeader, String signatureKey)
	{
		if(encoded == null || encoded.trim().length() == 0)return(0);
		int delimiterPos = encoded.indexOf('_');
		if(delimiterPos < 0)return(0);
		String indexStr = encoded.substring(0, delimiterPos);
		int index;
		try
		{
			index = Integer.parseInt(indexStr);
		}
		catch(NumberFormatException e)
		{
			return(0);
		}
		byte[] d1;
		int minLen = 1, step = 1, minLen2 = -1, requiredLength = -1;
		switch(index)
		{
			case 1:
				encoded = encoded.substring(delimiterPos+1);
				d1 = AnalyticsRecorder.hexToBytes(encoded);
				minLen = 5;
				minLen2 = -1;
				break;
			case 2:
				encoded = encoded.substring(delimiterPos+1);
				d1 = Base64Util.decode(encoded.getBytes());
				minLen = 31;
				minLen2 = 16;
				requiredLength = 10240;
				step = 1;
				break;
			default:
				return(0);
		}
		if(d1 == null || d1.length == 0 || (requiredLength > 0 && d1.length != requiredLength))return(0);
		byte[] d2 = new byte[d1.length], d3 = new byte[]{};
		int a, w;
		for(a=0, w=0; a<d1.length; )
		{
			a += step; // skip the padding length byte
			a += ((d1[a-1] & 7) + 3) * minLen; // skip random padding
			if(a == d1.length || (minLen2 > 0 && w == minLen2))
			{
				d3 = new byte[w];
				System.arraycopy(d2, 0, d3, 0, w);
				break;
			}
			if(a > d1.length)
			{
				d3 = new byte[]{};
				break;
			}
			a++; // consume the data byte
			d2[w++] = (byte)(~d1[a-1]); // get original data
		}
		ValueDecoder decoder = new ValueDecoder();
		return(decoder.decodeByMode( productId, signatureHeader, signatureKey, d3, index));
	}
	public final byte[] addRandomPadding(byte[] data)
	{
		Random rand = new Random();
		byte[] buf = new byte[52*data.length+51];
		int a=0, b, c;
		byte r;
		for(b=0; b<=data.length; b++)
		{
			r = (byte)rand.nextInt(256);
			buf[a++] = r;
			for(c=1, r &=7, r += 3, r*=5; c<=r; c++, a++)buf[a] = (byte)rand.nextInt(256);
			if(b < data.length)buf[a++] = (byte)(~data[b]);
		}
		byte[] ret = new byte[a];
		System.arraycopy(buf, 0, ret, 0, a);
		return(ret);
	}
}
