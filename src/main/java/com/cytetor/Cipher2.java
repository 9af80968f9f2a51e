package com.cytetor;

/**
 * A keystream generator: setKey takes the key, setData the IV, and setKeyAt fills a buffer with the
 * next keystream bytes.
 */
public interface Cipher2 extends MediaPlayerController {
}
