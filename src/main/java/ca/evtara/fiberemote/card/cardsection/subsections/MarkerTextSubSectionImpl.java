/*
 * Keeps the marker text passed to the constructor in a final field and returns it as is.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class MarkerTextSubSectionImpl implements MarkerTextSubSection
{
    private final String markerText;

    public MarkerTextSubSectionImpl(String markerText)
    {
        this.markerText = markerText;
    }

    @Override
    public String getMarkerText()
    {
        return this.markerText;
    }
}
