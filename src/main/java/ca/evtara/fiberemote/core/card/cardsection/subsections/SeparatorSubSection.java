/*
 * Card subsection contract describing a separator by its spacing size and its line size, where
 * each size enum carries a suggested value in dp.
 */
package ca.evtara.fiberemote.core.card.cardsection.subsections;

public interface SeparatorSubSection extends DynamicCardSubSection
{
	public static enum SeparatorSize
    {
		/**
		 * Spacing doubles at each step: Small is 4 dp, Medium 8 dp and Large 16 dp.
		 */
		Small(4),
		Medium(8),
		Large(16)
		;
    	
    	private final int suggestedValueInDp;
    	
    	private SeparatorSize(int suggestedValueInDp)
    	{
    		this.suggestedValueInDp = suggestedValueInDp;
    	}
    }
	public static enum LineSize
    {
		/**
		 * None suggests a 0 dp line and Default suggests a 1 dp line.
		 */
		None(0),
		Default(1)
		;
    	
    	private final int suggestedValueInDp;
    	
    	private LineSize(int suggestedValueInDp)
    	{
    		this.suggestedValueInDp = suggestedValueInDp;
    	}
    }
	
    SeparatorSize getSize();
    LineSize getLineSize();
}
