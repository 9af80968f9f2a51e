/*
 * Card subsection for a critics header that puts no data into its views: configure stores the
 * subsection in viewData, and doConfigure leaves the view unchanged.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;

import ca.evtara.fiberemote.card.sections.subsection.CriticSubSectionHeader;

public class CriticsHeaderView extends CardSubSectionView<CriticSubSectionHeader> {

    public CriticsHeaderView(Context context) {
        super(context);
    }

    public CriticsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CriticsHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doConfigure(CriticSubSectionHeader viewData) {

    }
}
