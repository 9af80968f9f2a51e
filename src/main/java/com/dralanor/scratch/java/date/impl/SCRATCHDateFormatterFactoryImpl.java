/*
 * Implements SCRATCHDateFormatterFactory with no members beyond a class-name tag constant.
 */
package com.dralanor.scratch.java.date.impl;

import com.dralanor.scratch.core.date.SCRATCHDateFormatterFactory;

public class SCRATCHDateFormatterFactoryImpl implements SCRATCHDateFormatterFactory {
    private static final String TAG = SCRATCHDateFormatterFactoryImpl.class.getSimpleName();

}
