package com.cytetor;

/**
 * The error part of an ACC server answer. A request the server refuses is answered with
 * &lt;error_code&gt; (a number) and &lt;error_message&gt;; both are null in an answer without
 * them.
 */
public final class ServerResponse {
    public final String errorCode;
    public final String errorMessage;

    public ServerResponse(String response) {
        String code = AdsController.extractElement(response, "error_code", false);
        String message = AdsController.extractElement(response, "error_message", false);
        this.errorCode = code == null ? null : code.trim();
        this.errorMessage = message == null ? null : message.trim();
    }
}
