/*
 * Base fields of a parsed ad: id, sequence, ad system, impressions, creatives and extensions.
 */
package com.cytetor;

import java.util.ArrayList;

public abstract class AdBase
{
    String id;
    int sequence;
    String systemName;
    String systemVersion;

    ArrayList impressions;
    ArrayList creatives;
    ArrayList extensions;
    boolean parsed = true;
}
