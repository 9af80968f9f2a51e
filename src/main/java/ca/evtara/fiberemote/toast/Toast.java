/*
 * A toast message plus one of two styles, with names set for Objective-C translation.
 */
package ca.evtara.fiberemote.toast;

import com.google.j2objc.annotations.ObjectiveCName;

public interface Toast
{
    enum Style
    {
        INFO,
        WARNING
    }

    @ObjectiveCName( "message" )
    String getMessage();

    @ObjectiveCName( "style" )
    Style getStyle();
}
