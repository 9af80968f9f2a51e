package com.dralanor.scratch.core.date;

/**
 * Platform factory of date formatters, supplied by the configurator and kept by
 * SCRATCHConfiguration.
 */
public interface SCRATCHDateFormatterFactory {
}
