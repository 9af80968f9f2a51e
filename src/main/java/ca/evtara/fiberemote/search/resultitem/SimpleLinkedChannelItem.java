/*
 * Smallest channel reference a search item can carry: a callsign, a number and artwork URLs sized
 * by width or by height. Each getter is annotated with the Objective-C name J2ObjC should give it.
 * Because it extends Serializable, implementations must keep their fields serializable.
 */
package ca.evtara.fiberemote.search.resultitem;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;

public interface SimpleLinkedChannelItem extends Serializable
{

    @ObjectiveCName("channelCallSign")
    String getChannelCallSign();

    @ObjectiveCName("channelNumber")
    int getChannelNumber();

    @ObjectiveCName("channelArtworkUrlForWidth:")
    String getChannelArtworkUrl(int width);

    @ObjectiveCName("channelArtworkUrlForHeight:")
    String getChannelArtworkUrlWithHeight(int height);
}
