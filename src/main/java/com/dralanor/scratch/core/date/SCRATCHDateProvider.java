package com.dralanor.scratch.core.date;

import java.util.Date;

/**
 * Source of the current date, so that code reading the time can be given another clock.
 */
public interface SCRATCHDateProvider {

    Date now();
}
