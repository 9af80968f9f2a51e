/*
 * Card for a single person, with artwork taken from the person's excerpt and two sections:
 * scheduled items and on-demand content, both keyed by the person's id. The constructor stores its
 * services and publishes the initial sections. doAttach publishes an artwork manager through
 * notifyEventIfChanged, and forceReloadAll rebuilds both the sections and the artwork manager. The
 * sections also receive navigationService, which comes from CardImpl.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.artwork.Artwork;
import ca.evtara.fiberemote.core.artwork.ArtworkService;
import ca.evtara.fiberemote.core.asd.programdetail.PersonExcerpt;
import ca.evtara.fiberemote.core.card.PersonCard;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.impl.cardsection.PersonOnDemandCardSectionImpl;
import ca.evtara.fiberemote.core.card.impl.cardsection.PersonScheduleItemCardSectionImpl;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.core.formatting.DateFormatter;
import ca.evtara.fiberemote.core.pvr.PvrService;

import com.dralanor.scratch.core.clock.SCRATCHClock;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePersonCardImpl extends CardImpl implements PersonCard {

    protected final PersonExcerpt person;
    /**
     * These services and the clock are kept so that each rebuild of the sections can pass them to
     * the schedule section.
     */
    protected final PvrService pvrService;
    protected final DateProvider dateProvider;
    protected final DateFormatter dateFormatter;
    protected final ArtworkService artworkService;
    protected final SCRATCHClock clock;

    public BasePersonCardImpl(PersonExcerpt person,
                              PvrService pvrService,
                              DateProvider dateProvider,
                              DateFormatter dateFormatter,
                              ArtworkService artworkService,
                              SCRATCHClock clock) {
        this.person = person;
        this.pvrService = pvrService;
        this.dateProvider = dateProvider;
        this.dateFormatter = dateFormatter;
        this.artworkService = artworkService;
        this.clock = clock;
        // This must come after every field assignment, because createCardSections reads those
        // fields.
        cardSections.notifyEvent(createCardSections());
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // The artwork manager is created on attach, after the base class has done its own attach
        // work.
        cardArtworkManager.notifyEventIfChanged(createDefaultCardArtworkManager());
    }

    @Override
    protected void forceReloadAll() {
        super.forceReloadAll();
        // Sections are republished with notifyEvent on every reload, while the artwork manager
        // goes through notifyEventIfChanged.
        cardSections.notifyEvent(createCardSections());
        cardArtworkManager.notifyEventIfChanged(createDefaultCardArtworkManager());
    }

    /**
     * A null person still yields a manager, built over an empty artwork list.
     */
    @Override
    protected CardArtworkManager createDefaultCardArtworkManager() {
        List<Artwork> artworkList;
        if (person != null) {
            artworkList = person.getArtworks();
        } else {
            artworkList = Collections.emptyList();
        }
        return new PersonCardArtworkManager(artworkList);
    }

    @Override
    public String getTitle() {
        return person.getName();
    }

    @Override
    public boolean isContentPlayable() {
        return true;
    }

    /**
     * The schedule section is added before the on-demand section, and a new list with new section
     * objects is built on each call.
     */
    private List<CardSection> createCardSections() {
        List<CardSection> cardSectionList = new ArrayList<>();

        PersonScheduleItemCardSectionImpl personScheduleItemCardSection = new PersonScheduleItemCardSectionImpl(
                person.getId(),
                pvrService,
                dateProvider,
                dateFormatter,
                artworkService,
                navigationService,
                clock
        );
        cardSectionList.add(personScheduleItemCardSection);

        PersonOnDemandCardSectionImpl personOnDemandCardSection = new PersonOnDemandCardSectionImpl(person.getId(), navigationService);
        cardSectionList.add(personOnDemandCardSection);

        return cardSectionList;
    }

    /**
     * A person card has no buttons, and each call returns a new empty list.
     */
    @Override
    public List<CardButton> getButtonList() {
        return new ArrayList<>();
    }
}
