/*
 * Wraps a schedule-item fetch operation so that, when it succeeds, each item is checked against
 * the parental control service. Items with censored content are replaced by a decorator that hides
 * the title when the title is censored. The nested Factory builds the inner operation from a
 * delegate factory and wraps it, so it can stand in wherever a
 * FetchEpgScheduleItemsOperationFactory is expected. Cancelled and failed results pass through the
 * WrappingOperation defaults unchanged.
 */
package ca.evtara.fiberemote.core.epg;

import ca.evtara.fiberemote.core.epg.datasource.schedule.ScheduleItemParameter;
import ca.evtara.fiberemote.core.epg.entity.CompanionWsChannel;
import ca.evtara.fiberemote.core.operation.SimpleOperationFactory;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlLockConfiguration;
import ca.evtara.fiberemote.core.parentalcontrol.ParentalControlService;
import ca.evtara.fiberemote.core.parentalcontrol.impl.ParentalControlUnlockParametersImpl;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.operation.SCRATCHDispatchQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperation;
import com.dralanor.scratch.core.operation.SCRATCHOperationQueue;
import com.dralanor.scratch.core.operation.SCRATCHOperationResult;
import com.dralanor.scratch.core.operation.SCRATCHOperationResultResponse;

import java.util.ArrayList;
import java.util.List;

public class FetchEpgScheduleItemsOperationResult_ParentalControlDecorator extends WrappingOperation<List<EpgScheduleItem>> implements SCRATCHOperation<List<EpgScheduleItem>> {

    private final ParentalControlService parentalControlService;

    public FetchEpgScheduleItemsOperationResult_ParentalControlDecorator(SCRATCHOperationQueue operationQueue, SCRATCHDispatchQueue dispatchQueue, ParentalControlService parentalControlService,
                                                                         SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemsOperation) {
        super(operationQueue, dispatchQueue, fetchEpgScheduleItemsOperation);
        // A missing service is rejected at construction, not on the first successful fetch.
        Validate.notNull(parentalControlService);
        this.parentalControlService = parentalControlService;
    }

    @Override
    public SCRATCHOperationResult<List<EpgScheduleItem>> decorateSuccessfulOperationResult(SCRATCHOperationResult<List<EpgScheduleItem>> originalResults) {
        // do not mutate original result, we must create a new decorated list instead
        List<EpgScheduleItem> originalScheduleItemList = originalResults.getSuccessValue();
        // The new list keeps the size and order of the original. Only censored items are swapped
        // for wrappers, and an empty input gives an empty output.
        List<EpgScheduleItem> decoratedScheduleItemList = new ArrayList<EpgScheduleItem>(originalScheduleItemList.size());
        for (EpgScheduleItem scheduleItem : originalScheduleItemList) {
            decorateScheduleItem(decoratedScheduleItemList, scheduleItem);
        }
        return new SCRATCHOperationResultResponse<List<EpgScheduleItem>>(decoratedScheduleItemList);
    }

    private void decorateScheduleItem(List<EpgScheduleItem> decoratedScheduleItemList, EpgScheduleItem scheduleItem) {
        final EpgScheduleItem finalScheduleItem = scheduleItem;
        // One lock-configuration lookup is made per item, from its rating identifier and program
        // id, with null as the middle argument. The cost therefore grows with the number of items.
        ParentalControlLockConfiguration lockConfiguration = parentalControlService.getLockConfiguration(new ParentalControlUnlockParametersImpl(finalScheduleItem.getRatingIdentifier(), null, finalScheduleItem.getProgramId()));
        // Any item with censored content is wrapped, but the wrapper reads isTitleCensored on its
        // own. An item whose content is censored but whose title is not is wrapped and still shows
        // its original title.
        if (lockConfiguration.isAnyContentCensored()) {
            scheduleItem = new ScheduleItemDecorator_HideAdultFields(scheduleItem, lockConfiguration);
        }
        decoratedScheduleItemList.add(scheduleItem);
    }

    @Override
    public void cleanupEventsAndCancel() {
        // Only the delegate is asked to clean up and cancel. The inherited cancel of this wrapper
        // is not invoked here.
        getDelegateOperation().cleanupEventsAndCancel();
    }

    @Override
    protected SCRATCHOperationResult<List<EpgScheduleItem>> createEmptyOperationResult() {
        return SCRATCHOperationResultResponse.createEmpty();
    }

    public static class Factory extends SimpleOperationFactory implements FetchEpgScheduleItemsOperationFactory {

        private final ParentalControlService parentalControlService;
        private final FetchEpgScheduleItemsOperationFactory delegateFactory;

        public Factory(ParentalControlService parentalControlService, FetchEpgScheduleItemsOperationFactory delegateFactory) {
			Validate.notNull(parentalControlService);
			Validate.notNull(delegateFactory);
            this.parentalControlService = parentalControlService;
            this.delegateFactory = delegateFactory;
        }

        @Override
        public SCRATCHOperation<List<EpgScheduleItem>> createNew(ScheduleItemParameter scheduleItemParameter, String channelId, CompanionWsChannel companionWsChannel) {
            // The inherited check runs before the inherited operationQueue and dispatchQueue are
            // handed to the new operation.
            validateMandatoryParameters();
            SCRATCHOperation<List<EpgScheduleItem>> fetchEpgScheduleItemsOperation = delegateFactory.createNew(scheduleItemParameter, channelId, companionWsChannel);
            // The delegate is created first and then wrapped. The wrapper subscribes to the
            // delegate's finish event in its constructor, before any caller can start it.
            return new FetchEpgScheduleItemsOperationResult_ParentalControlDecorator(operationQueue, dispatchQueue, parentalControlService, fetchEpgScheduleItemsOperation);
        }
    }
}
