/*
 * Unchecked exception that carries a read or parse failure as its cause, always with the same
 * fixed message.
 */
package com.dralanor.scratch.core.json;

public class SCRATCHJsonParserException extends RuntimeException {

    public SCRATCHJsonParserException(Throwable cause) {
        super("An error occurred while retrieving and parsing the response body.", cause);
    }
}
