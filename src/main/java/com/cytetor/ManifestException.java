package com.cytetor;

/**
 * Failure of an SDK operation with a numeric result code (for example 100 for a bad manifest, 129
 * for a roll without valid rates) and a message.
 */
public class ManifestException extends Exception {
    public final int code;
    public final String message;

    /**
     * A code that is not a number is kept as 100, the generic failure.
     */
    public ManifestException(String code, String message) {
        super(message);
        int value;
        try {
            value = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            value = 100;
        }
        this.code = value;
        this.message = message;
    }
}
