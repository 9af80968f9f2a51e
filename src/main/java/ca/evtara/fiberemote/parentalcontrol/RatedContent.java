/*
 * Marks content that exposes a rating identifier, named ratingIdentifier in Objective-C.
 */
package ca.evtara.fiberemote.parentalcontrol;

import com.google.j2objc.annotations.ObjectiveCName;

public interface RatedContent
{
    @ObjectiveCName("ratingIdentifier")
    public String getRatingIdentifier();
}
