/*
 * Presents one ContentItem that cycles through a list of FakeContentItem instances by repointing
 * delegate-proxy observables from one item to the next. The first attach selects the first item,
 * and every attach starts a recurring timer whose ticks advance to the next item, wrapping at the
 * end of the list. Callers receive the proxies rather than the items' own observables. imageFlow
 * and channelLogoImageFlow map those proxies much as FakeContentItem maps its fields.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl.fake;

import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.card.impl.CardLogoInfoManager;
import ca.evtara.fiberemote.core.movetoscratch.SCRATCHObservableDelegateProxy;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.FlowPanel;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.BaseDynamicItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.ImageFlowUtils;
import ca.evtara.fiberemote.core.ui.dynamic.item.impl.VisibilityDecoratorImpl;

import com.dralanor.scratch.core.event.SCRATCHFunction;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableCombineLatest;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;
import com.dralanor.scratch.core.timer.SCRATCHRecurringTimer;
import com.dralanor.scratch.core.timer.SCRATCHTimerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * This ContentItem implementation delegates to another instance of ContentItem interface. It allows to change the delegate several times.
 * 
 */
public class SwitchingContentItemProxy extends BaseDynamicItem implements ContentItem
{
    // -1 until the first attach selects the initial delegate
    private int skipItemCount = -1;
    /**
     * One proxy per property; switchToNextItem repoints all of them in one call, so each property
     * follows the same current item.
     */
    private SCRATCHObservableDelegateProxy<List<CellText>> lines = new SCRATCHObservableDelegateProxy<List<CellText>>();
    private SCRATCHObservableDelegateProxy<CellMarker> marker = new SCRATCHObservableDelegateProxy<CellMarker>();
    private SCRATCHObservableDelegateProxy<RecordingStateMarker> recordingStateMarker = new SCRATCHObservableDelegateProxy<RecordingStateMarker>();
    private SCRATCHObservableDelegateProxy<VisibilityDecorator<ProgressInfo>> progress = new SCRATCHObservableDelegateProxy<VisibilityDecorator<ProgressInfo>>();
    private SCRATCHObservableDelegateProxy<Boolean> canExecute = new SCRATCHObservableDelegateProxy<Boolean>();
    private SCRATCHObservableDelegateProxy<CardArtworkManager> artworkManager = new SCRATCHObservableDelegateProxy<CardArtworkManager>();
    private SCRATCHObservableDelegateProxy<CardLogoInfoManager> logoManager = new SCRATCHObservableDelegateProxy<CardLogoInfoManager>();
    private SCRATCHObservableDelegateProxy<Visibility> logoVisibility = new SCRATCHObservableDelegateProxy<Visibility>();
    FlowPanel.CellLayoutHint cellLayoutHint = FlowPanel.CellLayoutHint.STANDARD;
    /**
     * A private copy of the constructor's list, so later changes to the caller's list do not alter
     * the rotation; it must hold at least one item, because switchToNextItem takes the counter
     * modulo its size and an empty list throws ArithmeticException.
     */
    private final List<FakeContentItem> delegateContentItemList;

    public SwitchingContentItemProxy(FlowPanel.CellLayoutHint cellLayoutHint, List<FakeContentItem> delegateContentItems)
    {
        this.cellLayoutHint = cellLayoutHint;
        delegateContentItemList = new ArrayList<FakeContentItem>(delegateContentItems);
    }

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        super.doAttach(subscriptionManager);
        // Only the first attach resets the counter and selects item 0 at once, so the proxies have
        // a delegate before any tick; later attaches keep the current position.
        if (this.skipItemCount == -1)
        {
            this.skipItemCount = 0;
            switchToNextItem();
        }
        // Registered with this attach's subscription manager; each attach schedules its own timer,
        // with 5000 as the period argument.
        SCRATCHRecurringTimer scratchRecurringTimer = new SCRATCHRecurringTimer();
        subscriptionManager.add(scratchRecurringTimer);
        scratchRecurringTimer.schedule(new SCRATCHTimerCallback()
        {
            @Override
            public void onTimeCompletion()
            {
                switchToNextItem();
            }
        }, 5000L);
    }

    private void switchToNextItem()
    {
        // The counter holds the switches made so far; with three items it selects 0, 1, 2, then 3
        // % 3 = 0 again, and it is incremented only after every proxy is repointed.
        final int itemIndex = skipItemCount % delegateContentItemList.size();
        final FakeContentItem newContentItem = delegateContentItemList.get(itemIndex);
        this.lines.setDelegate(newContentItem.lines);
        this.marker.setDelegate(newContentItem.marker);
        this.recordingStateMarker.setDelegate(newContentItem.recordingStateMarker);
        // Progress comes from the decorator's inner observable, matching what
        // FakeContentItem.progress() returns.
        this.progress.setDelegate(newContentItem.progress.innerObservable());
        this.artworkManager.setDelegate(newContentItem.artworkManager);
        this.logoVisibility.setDelegate(newContentItem.channelLogoVisibility);
        this.logoManager.setDelegate(newContentItem.channelLogoManager);
        // canExecute goes through the public getter, since FakeContentItem keeps no field for it.
        this.canExecute.setDelegate(newContentItem.canExecute());
        skipItemCount++;
    }

    @Override
    public SCRATCHObservable<List<CellText>> lines()
    {
        return lines;
    }

    @Override
    public SCRATCHObservable<CellMarker> marker()
    {
        return marker;
    }

    @Override
    public SCRATCHObservable<RecordingStateMarker> recordingStateMarker()
    {
        return recordingStateMarker;
    }

    @Override
    public SCRATCHObservable<VisibilityDecorator<ProgressInfo>> progress()
    {
        return progress;
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(final int widthPixels, final int heightPixels)
    {
        // Unlike FakeContentItem.imageFlow, every artwork manager takes the plain artwork path,
        // with no logo-decorator branch.
        return artworkManager.map(new SCRATCHFunction<CardArtworkManager, ImageFlow>()
        {
            @Override
            public ImageFlow apply(CardArtworkManager input)
            {
                return ImageFlowUtils.createFromArtworkInfo(input.getArtworkInfo(widthPixels, heightPixels, false));

            }
        });
    }

    @Override
    public SCRATCHObservable<VisibilityDecorator<ImageFlow>> channelLogoImageFlow(final int widthPixels, final int heightPixels)
    {

        // Same combination as in FakeContentItem, but over the proxies, so its inputs follow
        // whichever item is current.
        final SCRATCHObservableCombineLatest.Builder builder = new SCRATCHObservableCombineLatest.Builder();
        final SCRATCHObservableCombineLatest.TypedValue<CardLogoInfoManager> cardLogoInfoManagerTypedValue = builder.addObservable(this.logoManager);
        final SCRATCHObservableCombineLatest.TypedValue<Visibility> isVisibleTypedValue = builder.addObservable(this.logoVisibility);
        final SCRATCHObservable<Object[]> combinedLatest = builder.build();

        return combinedLatest.map(new SCRATCHFunction<Object[], VisibilityDecorator<ImageFlow>>()
        {
            @Override
            public VisibilityDecorator<ImageFlow> apply(Object[] input)
            {
                final CardLogoInfoManager logoInfoManager = cardLogoInfoManagerTypedValue.getFromArray(input);
                final Visibility visibility = isVisibleTypedValue.getFromArray(input);
                return new VisibilityDecoratorImpl<ImageFlow>(visibility, ImageFlowUtils.createFromLogoInfo(logoInfoManager.getLogoInfo(widthPixels, heightPixels)));
            }
        });
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        return canExecute;
    }

    /**
     * Does nothing, whatever the current delegate's canExecute reports.
     */
    @Override
    public void execute()
    {
    }
}
