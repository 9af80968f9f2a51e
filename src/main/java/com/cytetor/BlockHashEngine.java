/*
 * Generates a keystream of 32-bit words from a 128-bit key and IV, using a 1024-word table split
 * into a low half (0..511) and a high half (512..1023). Each half has a 16-word window of its
 * latest writes. setKey must run first, then setData, and only then setKeyAt. setData expands key
 * and IV into the table and runs 64 mixing blocks that produce no output; setKeyAt then emits the
 * keystream. The shared counter chooses which half each 16-word block updates. The other half
 * serves as the lookup table for that block.
 */
package com.cytetor;

final class BlockHashEngine implements Cipher2 {
	/**
	 * Start of the next 16-word block, from 0 to 1008 in steps of 16, wrapped by & 0x3FF. Values
	 * below 512 update the low half and the rest update the high half.
	 */
	private int counter;
	/**
	 * lowState and highState hold the last 16 words written to each half, indexed by slot = step
	 * within the block. A lag of n is therefore slot (i - n) & 15; for slot 0, lag 10 is slot 6.
	 * output holds the 16 keystream words of the latest block.
	 */
	private int[] words = new int[1024], lowState = new int[16], highState = new int[16], output = new int[16],
			key = new int[8], iv = new int[8];
	/**
	 * ivBits >> 5 is the number of IV words setData reads, which is 4 for 128.
	 */
	private int keyBits, ivBits;

	/**
	 * Rewrites words[pos] from its old value, the rotated word at nextPos and two rotated lagged
	 * words, then XORs in an S-box value taken from the high half. Java gives + precedence over ^,
	 * so the S-box value is XORed over the whole sum. Unlike keystreamStepLow, it feeds the S-box
	 * into the table rather than returning it.
	 */
	private void setupStepLow(int pos, int nextPos, int slot, int lagTen, int lagThree, int lagTwelve) {
		int nextWord = words[nextPos];
		int near = lowState[lagThree];
		int far = lowState[lagTen];
		int hInput = lowState[lagTwelve];
		int sbox = sboxLookup(hInput);
		words[pos] = ((nextWord >>> 23 | nextWord << 9) ^ (near >>> 10 | near << 22))
				+ ((far >>> 8 | far << 24) + words[pos]) ^ sbox;
		lowState[slot] = words[pos];
	}

	/**
	 * Little-endian: bytes 01 02 03 04 give 0x04030201. The masks remove the sign extension of the
	 * lower three bytes; the top byte needs none because << 24 drops the extended bits. Needs
	 * offset + 3 within data.
	 */
	private final static int readWord(byte[] data, int offset) {
		return data[(offset + 3)] << 24
				| data[(offset + 2)] << 16 & 0xFF0000
				| data[(offset + 1)] << 8 & 0xFF00
				| data[(offset + 0)] & 0xFF;
	}

	/**
	 * Mirrors setupStepLow on the high half, with the rotation amounts swapped (right 9/22/24
	 * instead of 23/10/8). Its S-box reads the low half: byte 0 of the lag-12 word indexes
	 * words[0..255] and byte 2 indexes words[256..511].
	 */
	private void setupStepHigh(int pos, int nextPos, int slot, int lagTen, int lagThree, int lagTwelve) {
		int nextWord = words[nextPos];
		int near = highState[lagThree];
		int far = highState[lagTen];
		int hInput = highState[lagTwelve];
		int lowByte = words[(hInput & 0xFF)];
		int highByte = words[(256 + (hInput >> 16 & 0xFF))];
		words[pos] = ((nextWord >>> 9 | nextWord << 23) ^ (near >>> 22 | near << 10))
				+ ((far >>> 24 | far << 8) + words[pos]) ^ (lowByte + highByte);
		highState[slot] = words[pos];
	}

	/**
	 * Applies the same update as setupStepLow, without the XOR into the table. The S-box value is
	 * instead XORed into the returned keystream word, so only setup feeds lookups back into the
	 * table.
	 */
	private int keystreamStepLow(int pos, int nextPos, int slot, int lagTen, int lagThree, int lagTwelve) {
		int hInput = lowState[lagTwelve];
		int sbox = sboxLookup(hInput);
		int nextWord = words[nextPos];
		int near = lowState[lagThree];
		int far = lowState[lagTen];
		words[pos] = ((nextWord >>> 23 | nextWord << 9) ^ (near >>> 10 | near << 22))
				+ (far >>> 8 | far << 24) + words[pos];
		lowState[slot] = words[pos];
		return sbox ^ words[pos];
	}

	/**
	 * High-half counterpart of keystreamStepLow. It returns (low-half lookup sum) ^ new
	 * words[pos].
	 */
	private int keystreamStepHigh(int pos, int nextPos, int slot, int lagTen, int lagThree, int lagTwelve) {
		int hInput = highState[lagTwelve];
		int lowByte = words[(hInput & 0xFF)];
		int highByte = words[(256 + (hInput >> 16 & 0xFF))];
		int sbox = highByte + lowByte;
		int nextWord = words[nextPos];
		int near = highState[lagThree];
		int far = highState[lagTen];
		words[pos] = ((nextWord >>> 9 | nextWord << 23) ^ (near >>> 22 | near << 10))
				+ (far >>> 24 | far << 8) + words[pos];
		highState[slot] = words[pos];
		return sbox ^ words[pos];
	}

	/**
	 * Adds two high-half entries. Byte 0 of k indexes words[512..767] and byte 2 indexes
	 * words[768..1023]; for k = 0x00AB00CD this is words[512+0xCD] + words[768+0xAB]. The & 0xFF
	 * makes the sign-extending >> harmless.
	 */
	private int sboxLookup(int k) {
		return words[((k & 0xFF) + 512)] + words[((k >> 16 & 0xFF) + 768)];
	}

	@Override
	public final int readBytes(byte[] data, int offset,
			int length) {
		return 0;
	}

	@Override
	public final void setKey(byte[] keyData) {
		int i = 0;
		this.keyBits = 128;
		this.ivBits = 128;
		for (i = 0; i < 4; i++) {
			this.key[i] = readWord(keyData, i * 4);
		}
		while (i < 8) {
			this.key[i] = this.key[(i - 4)];
			i += 1;
		}
	}

	// Fills out with keystream, 64 bytes per round
	@Override
	public final void setKeyAt(byte[] out, int length) {
		// Only whole 64-byte blocks are written. A length of 100 fills out[0..63] and leaves
		// out[64..99] untouched, so out must hold at least length rounded down to 64.
		int i = 0;
		while (length >= 64) {
			int[] block = this.output;
			// j is the block's offset inside the current half. k is the next block's offset
			// wrapped to 512, so when j = 496 the last step's nextPos is 0, the start of the same
			// half.
			int j = this.counter & 0x1FF;
			int k = j + 16 & 0x1FF;
			// The counter advances before the steps; the new value only affects the next call or
			// iteration.
			if (this.counter < 512) {
				this.counter = (this.counter + 16 & 0x3FF);
				block[0] = keystreamStepLow(j + 0, j + 1, 0, 6, 13, 4);
				block[1] = keystreamStepLow(j + 1, j + 2, 1, 7, 14, 5);
				block[2] = keystreamStepLow(j + 2, j + 3, 2, 8, 15, 6);
				block[3] = keystreamStepLow(j + 3, j + 4, 3, 9, 0, 7);
				block[4] = keystreamStepLow(j + 4, j + 5, 4, 10, 1, 8);
				block[5] = keystreamStepLow(j + 5, j + 6, 5, 11, 2, 9);
				block[6] = keystreamStepLow(j + 6, j + 7, 6, 12, 3, 10);
				block[7] = keystreamStepLow(j + 7, j + 8, 7, 13, 4, 11);
				block[8] = keystreamStepLow(j + 8, j + 9, 8, 14, 5, 12);
				block[9] = keystreamStepLow(j + 9, j + 10, 9, 15, 6, 13);
				block[10] = keystreamStepLow(j + 10, j + 11, 10, 0, 7, 14);
				block[11] = keystreamStepLow(j + 11, j + 12, 11, 1, 8, 15);
				block[12] = keystreamStepLow(j + 12, j + 13, 12, 2, 9, 0);
				block[13] = keystreamStepLow(j + 13, j + 14, 13, 3, 10, 1);
				block[14] = keystreamStepLow(j + 14, j + 15, 14, 4, 11, 2);
				block[15] = keystreamStepLow(j + 15, k + 0, 15, 5, 12, 3);
			} else {
				this.counter = (this.counter + 16 & 0x3FF);
				// Offsets of +512 place the block in the high half. k + 512 wraps back to 512
				// rather than running past the table.
				block[0] = keystreamStepHigh(j + 512 + 0, j + 512 + 1, 0, 6, 13, 4);
				block[1] = keystreamStepHigh(j + 512 + 1, j + 512 + 2, 1, 7, 14, 5);
				block[2] = keystreamStepHigh(j + 512 + 2, j + 512 + 3, 2, 8, 15, 6);
				block[3] = keystreamStepHigh(j + 512 + 3, j + 512 + 4, 3, 9, 0, 7);
				block[4] = keystreamStepHigh(j + 512 + 4, j + 512 + 5, 4, 10, 1, 8);
				block[5] = keystreamStepHigh(j + 512 + 5, j + 512 + 6, 5, 11, 2, 9);
				block[6] = keystreamStepHigh(j + 512 + 6, j + 512 + 7, 6, 12, 3, 10);
				block[7] = keystreamStepHigh(j + 512 + 7, j + 512 + 8, 7, 13, 4, 11);
				block[8] = keystreamStepHigh(j + 512 + 8, j + 512 + 9, 8, 14, 5, 12);
				block[9] = keystreamStepHigh(j + 512 + 9, j + 512 + 10, 9, 15, 6, 13);
				block[10] = keystreamStepHigh(j + 512 + 10, j + 512 + 11, 10, 0, 7, 14);
				block[11] = keystreamStepHigh(j + 512 + 11, j + 512 + 12, 11, 1, 8, 15);
				block[12] = keystreamStepHigh(j + 512 + 12, j + 512 + 13, 12, 2, 9, 0);
				block[13] = keystreamStepHigh(j + 512 + 13, j + 512 + 14, 13, 3, 10, 1);
				block[14] = keystreamStepHigh(j + 512 + 14, j + 512 + 15, 14, 4, 11, 2);
				block[15] = keystreamStepHigh(j + 512 + 15, k + 512 + 0, 15, 5, 12, 3);
			}
			// Serialises each word little-endian: 0x11223344 is written as 44 33 22 11 at out[i +
			// 4*ii].
			int ii = 0;
			while (ii < 16) {
				int jj = ii * 4 + i;
				int kk = this.output[ii];
				out[(jj + 0)] = ((byte) kk);
				out[(jj + 1)] = ((byte) (kk >> 8));
				out[(jj + 2)] = ((byte) (kk >> 16));
				out[(jj + 3)] = ((byte) (kk >> 24));
				ii += 1;
			}
			length -= 64;
			i += 64;
		}
	}

	/**
	 * Reads ivBits/32 IV words little-endian, then repeats them to fill 8 words. It uses key and
	 * ivBits, so setKey must have run, and it restarts the counter at 0.
	 */
	@Override
	public final void setData(byte[] data) {
		int i;
		for (i = 0; i < this.ivBits >> 5; i++) {
			this.iv[i] = readWord(data, i * 4);
		}
		for (; i < 8; i++) {
			this.iv[i] = this.iv[(i - 4)];
		}
		for (i = 0; i < 8; i++) {
			this.words[i] = this.key[i];
		}
		for (i = 8; i < 16; i++) {
			this.words[i] = this.iv[(i - 8)];
		}
		// Expands key and IV with W[i] = g(W[i-2]) + W[i-7] + f(W[i-15]) + W[i-16] + i. Here g =
		// rotr17 ^ rotr19 ^ shr10 and f = rotr7 ^ rotr18 ^ shr3.
		for (i = 16; i < 272; i++) {
			int ii = this.words[(i - 2)];
			ii = this.words[(i - 7)] + (ii >>> 10 ^ ((ii << 15 | ii >>> 17)
					^ (ii << 13 | ii >>> 19)));
			int jj = this.words[(i - 15)];
			jj = ii + (jj >>> 3 ^ ((jj << 25 | jj >>> 7) ^ (jj << 14 | jj >>> 18)));
			this.words[i] = (jj + this.words[(i - 16)] + i);
		}
		// Only words[256..271] of the first expansion are kept, as the seed for the full table.
		for (i = 0; i < 16; i++) {
			this.words[i] = this.words[(i + 256)];
		}
		for (i = 16; i < 1024; i++) {
			int mm = this.words[(i - 2)];
			mm = this.words[(i - 7)] + (mm >>> 10 ^ ((mm << 15 | mm >>> 17) ^ (mm
					<< 13 | mm >>> 19)));
			int nn = this.words[(i - 15)];
			nn = mm + (nn >>> 3 ^ ((nn << 25 | nn >>> 7) ^ (nn << 14 | nn >>> 18)));
			// Adding 256 + i gives this pass constants 272..1279, distinct from the 16..271 of the
			// first pass.
			this.words[i] = (nn + this.words[(i - 16)] + 256 + i);
		}
		this.counter = 0;
		// Each window starts as the last 16 words of its half, so slot s holds words[496+s]. For
		// the first block at j = 0, lag 10 from slot 0 is words[502], exactly 10 positions back in
		// the 512-word ring.
		for (i = 0; i < 16; i++) {
			this.lowState[i] = this.words[(i + 496)];
		}
		for (i = 0; i < 16; i++) {
			this.highState[i] = this.words[(i + 1008)];
		}
		// 64 blocks of 16 rewrite the low half (32 blocks) and then the high half (32 blocks) once
		// each. The counter then wraps back to 0, so keystream output starts at the low half.
		for (int i1 = 0; i1 < 64; i1++) {
			int iii = this.counter & 0x1FF;
			int jjj = iii + 16 & 0x1FF;
			if (this.counter < 512) {
				this.counter = (this.counter + 16 & 0x3FF);
				setupStepLow(iii + 0, iii + 1, 0, 6, 13, 4);
				setupStepLow(iii + 1, iii + 2, 1, 7, 14, 5);
				setupStepLow(iii + 2, iii + 3, 2, 8, 15, 6);
				setupStepLow(iii + 3, iii + 4, 3, 9, 0, 7);
				setupStepLow(iii + 4, iii + 5, 4, 10, 1, 8);
				setupStepLow(iii + 5, iii + 6, 5, 11, 2, 9);
				setupStepLow(iii + 6, iii + 7, 6, 12, 3, 10);
				setupStepLow(iii + 7, iii + 8, 7, 13, 4, 11);
				setupStepLow(iii + 8, iii + 9, 8, 14, 5, 12);
				setupStepLow(iii + 9, iii + 10, 9, 15, 6, 13);
				setupStepLow(iii + 10, iii + 11, 10, 0, 7, 14);
				setupStepLow(iii + 11, iii + 12, 11, 1, 8, 15);
				setupStepLow(iii + 12, iii + 13, 12, 2, 9, 0);
				setupStepLow(iii + 13, iii + 14, 13, 3, 10, 1);
				setupStepLow(iii + 14, iii + 15, 14, 4, 11, 2);
				setupStepLow(iii + 15, jjj + 0, 15, 5, 12, 3);
			} else {
				this.counter = (this.counter + 16 & 0x3FF);
				setupStepHigh(iii + 512 + 0, iii + 512 + 1, 0, 6, 13, 4);
				setupStepHigh(iii + 512 + 1, iii + 512 + 2, 1, 7, 14, 5);
				setupStepHigh(iii + 512 + 2, iii + 512 + 3, 2, 8, 15, 6);
				setupStepHigh(iii + 512 + 3, iii + 512 + 4, 3, 9, 0, 7);
				setupStepHigh(iii + 512 + 4, iii + 512 + 5, 4, 10, 1, 8);
				setupStepHigh(iii + 512 + 5, iii + 512 + 6, 5, 11, 2, 9);
				setupStepHigh(iii + 512 + 6, iii + 512 + 7, 6, 12, 3, 10);
				setupStepHigh(iii + 512 + 7, iii + 512 + 8, 7, 13, 4, 11);
				setupStepHigh(iii + 512 + 8, iii + 512 + 9, 8, 14, 5, 12);
				setupStepHigh(iii + 512 + 9, iii + 512 + 10, 9, 15, 6, 13);
				setupStepHigh(iii + 512 + 10, iii + 512 + 11, 10, 0, 7, 14);
				setupStepHigh(iii + 512 + 11, iii + 512 + 12, 11, 1, 8, 15);
				setupStepHigh(iii + 512 + 12, iii + 512 + 13, 12, 2, 9, 0);
				setupStepHigh(iii + 512 + 13, iii + 512 + 14, 13, 3, 10, 1);
				setupStepHigh(iii + 512 + 14, iii + 512 + 15, 14, 4, 11, 2);
				setupStepHigh(iii + 512 + 15, jjj + 512 + 0, 15, 5, 12, 3);
			}
		}
	}
}
