/*
 * Holds a cast and crew list and publishes it through three observables: the persons themselves,
 * person cells built from them, and the card's generic cell content. Only castAndCrew is
 * serialized. The observables are transient and are recreated by initializeTransient both in the
 * constructor and in readObject, which then publishes the restored list again. Each time a list is
 * received it is filtered, turned into cells and pushed to the observables, and fetchSectionData
 * answers from the persons observable.
 */
package ca.evtara.fiberemote.core.card.impl.cardsection;

import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventName;
import ca.evtara.fiberemote.core.asd.entity.PersonUtils;
import ca.evtara.fiberemote.core.asd.programdetail.Person;
import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.PeopleCardSection;
import ca.evtara.fiberemote.core.card.impl.CardSectionImpl;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.navigation.NavigationService;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.PersonCell;
import ca.evtara.fiberemote.core.ui.dynamic.impl.NavigateToRouteCellExecuteCallback;
import ca.evtara.fiberemote.core.ui.dynamic.impl.PersonCellImpl;
import ca.evtara.fiberemote.core.vod.impl.PersonCellArtworkManager;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHShallowOperation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class PeopleCardSectionImpl extends CardSectionImpl<List<Person>, List<Cell>> implements PeopleCardSection
{
    /**
     * The cast and crew persons
     */
    private transient SCRATCHObservableImpl<List<Person>> persons;

    /**
     * The cast and crew persons, as ui elements
     */
    private transient SCRATCHObservableImpl<List<PersonCell>> personCells;

    /**
     * Serialized version of the list of the cast and crew, so we recreate the observable "persons" when the object is unserialized.
     */
    private List<Person> castAndCrew = new ArrayList<Person>();

    public PeopleCardSectionImpl(List<Person> castAndCrew)
    {
        super(CardSection.Type.PEOPLE, FonseAnalyticsEventName.VIEW_CAST_AND_CREW);
        // The observables must exist before castOrCrewListReceived publishes to them; a null
        // argument keeps the initial empty list and publishes nothing.
        initializeTransient();
        if (castAndCrew != null)
        {
            this.castOrCrewListReceived(castAndCrew);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Restores castAndCrew, then pushes it into the recreated observables.
        in.defaultReadObject();

        // Must come before notifyCastAndCrewIfAvailable, which publishes into the recreated
        // observables.
        initializeTransient();
        notifyCastAndCrewIfAvailable();
    }

    private void initializeTransient()
    {
        persons = new SCRATCHObservableImpl<List<Person>>(true);
        personCells = new SCRATCHObservableImpl<List<PersonCell>>(true);
        observableContent = new SCRATCHObservableImpl<List<Cell>>(true);
    }

    /**
     * The list must not be null, since sanitizeCastAndCrew reads its size and iterates over it.
     */
    public void castOrCrewListReceived(List<Person> castAndCrew)
    {
        this.castAndCrew = castAndCrew;
        notifyCastAndCrewIfAvailable();
    }

    private void notifyCastAndCrewIfAvailable()
    {
        List<Person> castAndCrew = sanitizeCastAndCrew(this.castAndCrew);

        // persons is notified only when the filtered list changed, while cells and content are
        // rebuilt and sent on every call.
        persons.notifyEventIfChanged(castAndCrew);
        personCells.notifyEvent(createPersonCells(castAndCrew));
        // Reads back the cells just notified and copies them into a new List<Cell>, because a
        // List<PersonCell> cannot be passed where a List<Cell> is expected.
        observableContent.notifyEvent(new ArrayList<Cell>(personCells.getLastResult()));
    }

    private List<Person> sanitizeCastAndCrew(List<Person> castAndCrew)
    {
        List<Person> result = new ArrayList<Person>(castAndCrew.size());

        for (Person person : castAndCrew)
        {
            if (person.getName() != null && person.getTargetRoute() != null)
            {
                // Only show the person if he has a name and a targetRoute
                result.add(person);
            }
        }

        return result;
    }

    private List<PersonCell> createPersonCells(List<Person> castAndCrew)
    {
        // One navigation service is shared by every cell's execute callback.
        final NavigationService navigationService = EnvironmentFactory.currentEnvironment.provideNavigationService();

        List<PersonCell> result = new ArrayList<PersonCell>(castAndCrew.size());
        for (Person person : castAndCrew)
        {
            // Each cell gets the person's name, the character name or role from PersonUtils, the
            // target route and an artwork manager for the person's artworks.
            result.add(new PersonCellImpl(person.getName(), PersonUtils.getCharacterNameOrRole(person), person.getTargetRoute(), new PersonCellArtworkManager(person.getArtworks()), new NavigateToRouteCellExecuteCallback(navigationService)));
        }
        return result;
    }

    @Override
    protected SCRATCHOperation<List<Person>> fetchSectionData()
    {
        final SCRATCHShallowOperation<List<Person>> operation = new SCRATCHShallowOperation<List<Person>>();

        // The operation succeeds with the persons value delivered to this subscription; no error
        // path is dispatched here.
        persons.subscribeOnce(new SCRATCHObservable.Callback<List<Person>>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<Person> persons)
            {
                operation.dispatchSuccess(persons);
            }
        });

        return operation;
    }
}
