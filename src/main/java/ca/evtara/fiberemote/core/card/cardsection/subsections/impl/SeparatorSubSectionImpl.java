/*
 * Card subsection that records a separator's spacing size and line size in final fields.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections.impl;

import ca.evtara.fiberemote.core.card.cardsection.subsections.SeparatorSubSection;

public class SeparatorSubSectionImpl extends BaseDynamicCardSubSectionImpl implements SeparatorSubSection
{
	private final SeparatorSize separatorSize;
	private final LineSize lineSize;

	/**
	 * The single-argument form defaults the line to LineSize.None; for example, new
	 * SeparatorSubSectionImpl(SeparatorSize.Medium) has spacing Medium and line size None.
	 */
	public SeparatorSubSectionImpl(SeparatorSize size)
    {
		this.separatorSize = size;
		this.lineSize = LineSize.None;
    }	
	public SeparatorSubSectionImpl(SeparatorSize size, LineSize lineSize)
    {
		this.separatorSize = size;
		this.lineSize = lineSize;
    }

	@Override
	public SeparatorSize getSize()
    {
        return this.separatorSize;
    }
	@Override
	public LineSize getLineSize()
    {
        return lineSize;
    }

}
