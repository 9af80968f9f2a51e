package ca.evtara.fiberemote.core.dateprovider;

import com.dralanor.scratch.core.date.SCRATCHDateProvider;

import java.io.Serializable;

/**
 * A serializable provider of the current date and time for the application
 */
public interface DateProvider extends SCRATCHDateProvider, Serializable {}
