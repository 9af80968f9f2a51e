/*
 * Placeholder card with no content. It cannot be recorded and reports no recording state, show
 * type or recording card. It offers no buttons and shows a single description section, yet reports
 * its content as playable.
 */
package ca.evtara.fiberemote.card.impl;

import ca.evtara.fiberemote.RecordingState;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.BaseRecordingCard;
import ca.evtara.fiberemote.card.PlayableCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.cardsection.CardSection;
import ca.evtara.fiberemote.card.cardsection.DynamicDescriptionSubSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmptyCardImpl extends CardImpl implements PlayableCard
{

    @Override
    public boolean isRecordable()
    {
        return false;
    }

    @Override
    public RecordingState getRecordingState()
    {
        return null;
    }

    @Override
    public ShowType getShowType()
    {
        return null;
    }

    @Override
    public BaseRecordingCard createRecordingOrRecordingConflictCard()
    {
        return null;
    }

    @Override
    public boolean isContentPlayable()
    {
        return true;
    }

    @Override
    public List<CardSection> getCardSections()
    {
        ArrayList<CardSection> cardSections = new ArrayList<>();
        DynamicDescriptionSubSection descriptionSection = new DynamicDescriptionSubSection();
        // The description sub-section is updated before it is returned, so it already holds its
        // data when the sections are shown.
        descriptionSection.updateData();
        cardSections.add(descriptionSection);
        return cardSections;
    }

    @Override
    public List<CardButton> getButtonList()
    {
        // Collections.emptyList is immutable, so callers must not add buttons to this result.
        return Collections.emptyList();
    }

}
