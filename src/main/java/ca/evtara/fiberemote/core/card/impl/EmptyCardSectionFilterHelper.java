/*
 * Republishes a card-section list with the empty sections removed. Each time the source list
 * emits, it starts every section's content operation and waits, through combine-latest, until all
 * of them have finished. It then pushes to filteredCardSections only the sections whose result is
 * a list with real data. A newer source list cancels the previous combined subscription, so only
 * the latest list is published.
 */
package ca.evtara.fiberemote.core.card.impl;

import ca.evtara.fiberemote.core.card.cardsection.CardSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DataNotAvailableTextSubSection;
import ca.evtara.fiberemote.core.card.cardsection.subsections.DynamicCardSubSection;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHCancelableManager;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;

import java.util.ArrayList;
import java.util.List;

public class EmptyCardSectionFilterHelper
{
    /**
     * @param cardSections CardSections to filter
     * @param filteredCardSections Filtered CardSections
     */
    public static void attachCardSections(SCRATCHSubscriptionManager subscriptionManager,
                                          SCRATCHObservable<List<CardSection>> cardSections,
                                          SCRATCHObservableImpl<List<CardSection>> filteredCardSections)
    {
        // One callback per attach keeps the latest combined-subscription token, so each new list
        // can cancel the wait on the previous one.
        CardSectionsCallback callback = new CardSectionsCallback(subscriptionManager, filteredCardSections);
        subscriptionManager.add(cardSections.subscribe(callback));
    }

    private static class CardSectionsCallback implements SCRATCHObservable.Callback<List<CardSection>>
    {
        private SCRATCHObservable.Token combineLatestCardSectionsToken;
        private final SCRATCHSubscriptionManager subscriptionManager;
        private final SCRATCHObservableImpl<List<CardSection>> filteredCardSections;

        public CardSectionsCallback(SCRATCHSubscriptionManager subscriptionManager,
                                    SCRATCHObservableImpl<List<CardSection>> filteredCardSections)
        {
            this.subscriptionManager = subscriptionManager;
            this.filteredCardSections = filteredCardSections;
        }

        @Override
        public void onEvent(SCRATCHObservable.Token subscriptionToken,
                            final List<CardSection> cardSections)
        {
            // The content operations are registered with the subscription manager, so detaching
            // cancels them along with the subscriptions.
            List<SCRATCHOperation> cardSectionsContent = getCardSectionsContent(cardSections, subscriptionManager);
            // Dropping the previous wait stops a slower, older list from overwriting the result
            // for the newer one.
            SCRATCHCancelableManager.safeCancel(combineLatestCardSectionsToken);
            subscriptionManager.add(combineLatestCardSectionsToken =
                    SCRATCHObservableCombineLatest.newFromList(getDidFinishEvents(cardSectionsContent)).subscribe(new SCRATCHObservable.Callback<Object[]>()
            {
                @Override
                public void onEvent(SCRATCHObservable.Token subscriptionToken, Object[] eventData)
                {
                    // The combined array is built from one finish event per section in list order,
                    // so index ii lines up with cardSections.get(ii).
                    Validate.isTrue(cardSections.size() == eventData.length);
                    List<CardSection> notEmptyCardSections = new ArrayList<CardSection>(cardSections.size());
                    for (int ii = 0; ii < eventData.length; ii++)
                    {
                        SCRATCHOperationResult operationResult = (SCRATCHOperationResult) eventData[ii];
                        if (operationResult.isCancelled())
                        {
                            // If any section was cancelled, nothing is published for this round
                            // and the previous filtered list stays in place.
                            return;
                        }

                        // Failed sections are dropped the same way as empty ones. For example,
                        // results of [success with data, failure, success with an empty list] keep
                        // only the first section.
                        if (operationResult.isSuccess() && isListContainsData(operationResult.getSuccessValue()))
                        {
                            notEmptyCardSections.add(cardSections.get(ii));
                        }

                    }

                    filteredCardSections.notifyEvent(notEmptyCardSections);
                }


            }));

            // Operations start only after the combined subscription is in place, so a section that
            // finishes immediately is still counted.
            for (SCRATCHOperation cardSectionContent : cardSectionsContent)
            {
                cardSectionContent.start();
            }
        }

        private List<SCRATCHOperation> getCardSectionsContent(List<CardSection> cardSections,
                SCRATCHSubscriptionManager subscriptionManager)
        {
            List<SCRATCHOperation> cardSectionsContent = new ArrayList<SCRATCHOperation>(cardSections.size());
            for (CardSection cardSection : cardSections)
            {
                SCRATCHOperation content = cardSection.content();
                subscriptionManager.add(content);
                cardSectionsContent.add(content);
            }

            return cardSectionsContent;
        }

        private List<SCRATCHObservable> getDidFinishEvents(List<SCRATCHOperation> cardSectionsContent)
        {
            List<SCRATCHObservable> didFinishEvents = new ArrayList<SCRATCHObservable>(cardSectionsContent.size());
            for (SCRATCHOperation cardSectionContent : cardSectionsContent)
            {
                didFinishEvents.add(cardSectionContent.didFinishEvent());
            }
            return didFinishEvents;
        }

        private boolean isListContainsData(Object successValue)
        {
            // A success value that is not a List counts as having no data.
            return successValue instanceof List
                    && !isEmptyDynamicSection((List) successValue);
        }

        // Empty when the list is empty or a "data not available" subsection comes before any non-dynamic one
        private boolean isEmptyDynamicSection(List results)
        {
            // For example, an empty list stays empty. A list whose first element is not a
            // DynamicCardSubSection stops the scan at once and counts as having data.
            boolean isEmpty = true;
            if (!results.isEmpty())
            {
                isEmpty = false;
                for(Object result : results)
                {
                    if (!(result instanceof DynamicCardSubSection))
                    {
                        break;
                    }
                    if (result instanceof DataNotAvailableTextSubSection)
                    {
                        isEmpty = true;
                        break;
                    }
                }
            }
            return isEmpty;
        }
    }
}
