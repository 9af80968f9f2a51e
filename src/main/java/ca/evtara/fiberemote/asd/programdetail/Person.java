/*
 * Serializable, read-only view of one cast or crew member of a program. Each ObjectiveCName
 * annotation fixes the Objective-C selector used for a getter when j2objc translates it, so
 * getPictureUrl(int) becomes pictureUrlForWidth:.
 */
package ca.evtara.fiberemote.asd.programdetail;

import ca.evtara.fiberemote.core.artwork.Artwork;

import com.google.j2objc.annotations.ObjectiveCName;

import java.io.Serializable;
import java.util.List;

public interface Person extends Serializable
{
    @ObjectiveCName("personId")
    String getId();

    @ObjectiveCName("name")
    String getName();

    @ObjectiveCName("characterName")
    String getCharacterName();

    @ObjectiveCName("pictureUrlForWidth:")
    String getPictureUrl(int width);

    @ObjectiveCName("artworks")
    List<Artwork> getArtworks();

    @ObjectiveCName("role")
    String getRole();

    @ObjectiveCName("targetRoute")
    String getTargetRoute();
}
