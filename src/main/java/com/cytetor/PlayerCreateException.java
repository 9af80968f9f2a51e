package com.cytetor;

/**
 * A player, demuxer or worker could not be built or failed while working; message carries the
 * cause (an out-of-memory failure names "OutOfMemoryError").
 */
public class PlayerCreateException extends ManifestException {
    public PlayerCreateException(String code, String message) {
        super(code, message);
    }
}
