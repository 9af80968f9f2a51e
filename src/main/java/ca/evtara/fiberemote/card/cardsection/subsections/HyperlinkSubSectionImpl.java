/*
 * Pairs a display label with the target route; the constructor's second argument becomes the
 * route, so swapping the arguments silently swaps label and route.
 */
package ca.evtara.fiberemote.card.cardsection.subsections;

public class HyperlinkSubSectionImpl implements HyperlinkSubSection
{
    private final String label;
    private final String targetRoute;

    public HyperlinkSubSectionImpl(String label, String route)
    {
        this.label = label;
        this.targetRoute = route;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getTargetRoute()
    {
        return targetRoute;
    }
}
