package com.dralanor.scratch.core.operation;

import com.dralanor.scratch.core.json.SCRATCHJsonParserException;

/**
 * Reports a response body that could not be parsed. Code 0 marks a parse failure rather than an
 * HTTP status; the message is the one of the parser exception.
 */
public class SCRATCHJsonParserError extends SCRATCHError {

    public SCRATCHJsonParserError(SCRATCHJsonParserException exception) {
        super(SCRATCHJsonParserError.class.getName(), 0, exception.getMessage(), null);
    }
}
