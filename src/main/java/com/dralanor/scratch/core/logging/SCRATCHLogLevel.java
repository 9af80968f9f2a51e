package com.dralanor.scratch.core.logging;

/**
 * Log levels from the most verbose to the most severe. Loggers compare ordinals, so the order of
 * the constants matters.
 */
public enum SCRATCHLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
