/*
 * Card subsection that stores the availability status and message passed to its constructor in
 * final fields and hands them back through the interface getters.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilityStatus;
import ca.evtara.fiberemote.core.card.cardsection.subsections.AvailabilitySubSection;

public class AvailabilitySubSectionImpl extends BaseDynamicCardSubSectionImpl implements AvailabilitySubSection
{

	private final AvailabilityStatus status;
	private final String message;

	/**
	 * Neither argument is checked, so a null status or message is stored and returned as is.
	 */
	public AvailabilitySubSectionImpl(AvailabilityStatus status, String message)
	{
        this.status = status;
		this.message = message;
	}

	@Override
	public AvailabilityStatus getStatus()
    {
        return status;
    }

	@Override
    public String getMessage()
    {
        return message;
    }

}
