/*
 * Card subsection that stores a label and a target route in final fields exactly as given to its
 * constructor and returns them through the interface getters; neither value is checked for null.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.HyperlinkSubSection;

public class HyperlinkSubSectionImpl extends BaseDynamicCardSubSectionImpl implements HyperlinkSubSection
{

	private final String label;
	private final String targetRoute;

	public HyperlinkSubSectionImpl(String label, String targetRoute)
	{
        this.label = label;
		this.targetRoute = targetRoute;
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
