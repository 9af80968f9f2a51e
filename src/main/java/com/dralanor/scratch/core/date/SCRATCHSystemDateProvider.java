package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * The device clock: each call returns a new Date for the current system time.
 */
public class SCRATCHSystemDateProvider implements SCRATCHDateProvider {

    @Override
    public Date now() {
        return new Date(System.currentTimeMillis());
    }
}
