/*
 * Serializable unit of work that Puppeteer runs on entry, exit or event trigger.
 */
package com.dralanor.puppeteer;

import java.io.Serializable;

public interface Action extends Serializable {
    public void doExecute(Puppeteer puppeteer);
}
