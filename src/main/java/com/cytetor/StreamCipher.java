/*
 * Encrypts or decrypts a buffer in place using a keystream from an engine that is chosen by
 * algorithm name. The constructor picks the engine and sizes the keystream to keyLength bytes. It
 * then installs the Base64 key and seeds counter 0. For AES128, processBytes hands the whole
 * buffer to the engine. Every other engine has the buffer XORed with keystream blocks, and each
 * counter advance rebuilds the 16-byte IV and refills the keystream.
 */
package com.cytetor;

import com.cytetor.drm.common.Constants;
import com.cytetor.drm.common.DRMInvalidMessageException;

public final class StreamCipher {
	private MediaPlayerController cipher;
	private String key = "";
	/**
	 * Sixteen bytes: the counter sits big-endian in bytes 0–3 and the nonce in bytes 12–15, while
	 * bytes 4–11 are never written.
	 */
	private byte[] iv;
	private byte[] keystream;
	/**
	 * Counter and nonce last passed to setCounter; processBytes compares against them to decide
	 * whether to re-seed.
	 */
	private int counter;
	private int nonce;
	private int blockSize;
	private int keystreamLength;
	/**
	 * With XORSimple, the keystream filled at construction is reused cyclically and never
	 * regenerated.
	 */
	private boolean simpleMode = false;
	private boolean aesMode = false;

	public StreamCipher(String algorithm, String key, int keyLength) throws DRMInvalidMessageException {
		try {
			if(algorithm.equals("HC128")) {
				cipher = new BlockHashEngine();
			}
			else if(algorithm.equals("XORSimple")) {
				cipher = new BufferCipher();
			}
			else if(algorithm.equals("RC4")) {
				cipher = new Rc4Cipher();
			}
			else if(algorithm.equals("AES128")) {
				cipher = new NativeDrmSession();
				aesMode = true;
			}
			else {
				// Any other name is loaded reflectively from com.cytetor.drm.common, and a missing
				// class or one not implementing MediaPlayerController lands in the catch below.
				cipher = (MediaPlayerController)Class.forName("com.cytetor.drm.common."+algorithm).newInstance();
			}
		}
		catch(Exception e) {
			throw new DRMInvalidMessageException(Constants.UNSUPPORTED_ALGORITHM+" ["+algorithm+"].");
		}
		
		if(algorithm.equals("XORSimple"))
			simpleMode = true;
		
		// Both the keystream block size and the counter period equal keyLength bytes.
		this.blockSize = keyLength*1;
		keystreamLength = blockSize;
		iv = new byte[16];
		keystream = new byte[blockSize];
		// The key is installed before setCounter, so the first keystream fill happens with the key
		// already in place.
		this.setKey(key);
		this.setCounter(0, 0);
		
		if(algorithm.equals(null))
			this.processBytes(null, 0, 0, 0, 0);
	}
	
	final private void setCounter(int _nonce, int _counter) {
		nonce = _nonce;
		counter = _counter;
		buildIv(nonce, counter);
		cipher.setData(iv);
		cipher.setKeyAt(keystream, blockSize);
	}
	
    /**
     * For example, counter 1 and nonce 0x0A0B0C0D give iv[0..3] = 00 00 00 01 and iv[12..15] = 0A
     * 0B 0C 0D.
     */
    private void buildIv(int _nonce, int _counter){
        iv[0] = (byte) (_counter >> 24);
        iv[1] = (byte) (_counter >> 16);
        iv[2] = (byte) (_counter >> 8);
        iv[3] = (byte) _counter;
        
        iv[12] = (byte) (_nonce >> 24);
        iv[13] = (byte) (_nonce >> 16);
        iv[14] = (byte) (_nonce >> 8);
        iv[15] = (byte) _nonce;
    }
    
	// the buffer is always processed from its start; inOff and outOff are not used
	public final int processBytes(byte[] in, int inOff, int len, int outOff, int _nonce) {
	 	// AES128 skips the counter logic: each call restarts at counter 0 for the given nonce, and
	 	// the engine's readBytes result becomes the return value.
	 	if(aesMode) {
  			setCounter(_nonce, 0);
  			len = cipher.readBytes(in, 0, len);
  		}
	 	else {
	    int _counter = 0 / keystreamLength;
	    int nextCounterOffset = keystreamLength - (0 % keystreamLength) + 0;
	    int keystreamOffset = 0 % blockSize;
	
		int p = 0;
		int finalOffset = 0 + len;
		
		// Since _counter is always 0 here, re-seeding happens only when the previous call left the
		// counter past block 0 or used a different nonce.
		if((!simpleMode) && ((_counter != counter) || (_nonce != nonce))) {
			setCounter(_nonce, _counter);
		}
		
		while(p < finalOffset) {
		    // Crossing a keyLength boundary advances the counter and refills the keystream. For
		    // example, with blockSize 32 and len 40, bytes 0–31 go in two 16-byte steps, then at p
		    // 32 counter 1 is seeded and bytes 32–39 go one at a time.
		    if((!simpleMode) && (p == nextCounterOffset)) {
		        setCounter(_nonce, counter + 1);
		        nextCounterOffset += keystreamLength;
		    }
		    
		    // The 16-byte step needs 16 bytes left in the buffer, in the current counter block
		    // (unless simple mode) and in the keystream; otherwise a single byte is processed.
		    if((p + 15 < finalOffset) && ((simpleMode) || (p + 15 < nextCounterOffset)) && ((keystreamOffset + 15) < blockSize)) {
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		        in[p++] ^= keystream[keystreamOffset++];
		
		    }
		    else {
		        in[p++] ^= keystream[keystreamOffset++];
		    }
		    // Wraps the keystream index; outside simple mode this coincides with the counter
		    // boundary because keystreamLength equals blockSize.
		    if(keystreamOffset == blockSize) keystreamOffset = 0;
		}
	 	}
     
	    // Non-AES calls return len unchanged.
	    return len;
	}
	
	public final void setKey(String newKey) {
		 // Only a changed Base64 string is decoded and sent to the engine, so setting the same key
		 // again does nothing.
		 if(!key.equals(newKey)) {
			 byte[] keyBytes = Base64Util.decode(newKey.getBytes());
			 cipher.setKey(keyBytes);
			 key = newKey;
		 }
	}
}
