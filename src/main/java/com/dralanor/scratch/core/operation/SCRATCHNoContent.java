package com.dralanor.scratch.core.operation;

import java.io.Serializable;

/**
 * Success value of an operation that succeeds without producing data.
 */
public class SCRATCHNoContent implements Serializable {

    private static final SCRATCHNoContent SHARED_INSTANCE = new SCRATCHNoContent();

    public static SCRATCHNoContent sharedInstance() {
        return SHARED_INSTANCE;
    }
}
