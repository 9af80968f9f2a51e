/*
 * Resize strategy whose resize call changes nothing and ignores both arguments.
 */
package ca.evtara.fiberemote.core.artwork;

public class NoResizeStrategy implements ArtworkResizeStrategy
{
    @Override
    public void resize(ArtworkSize containerSize, String artworkTemplate)
    {
        // Do Nothing
    }
}
