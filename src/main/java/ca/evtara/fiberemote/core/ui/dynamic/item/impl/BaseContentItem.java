/*
 * Holds the common observable-backed state of a content cell: text lines, marker, recording-state
 * marker, progress, artwork and channel-logo image flows, and an execute action. Subclasses fill
 * the protected fields before attaching. Attach checks that the four display observables are set,
 * and each getter then uses the base-class guard to check that the item is attached and the value
 * is non-null. Image flows are made on demand, per size, by the two factories.
 */
package ca.evtara.fiberemote.core.ui.dynamic.item.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellMarker;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;
import ca.evtara.fiberemote.core.ui.dynamic.item.ContentItem;
import ca.evtara.fiberemote.core.ui.dynamic.item.ImageFlow;
import ca.evtara.fiberemote.core.ui.dynamic.item.ProgressInfo;
import ca.evtara.fiberemote.core.ui.dynamic.item.RecordingStateMarker;
import ca.evtara.fiberemote.core.ui.dynamic.item.Visibility;
import ca.evtara.fiberemote.core.ui.dynamic.item.VisibilityDecorator;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSingleValueObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

public abstract class BaseContentItem extends BaseDynamicItem implements ContentItem
{
    /**
     * Shared constant observables that subclasses can assign when a cell has no marker, no
     * recording state or no progress bar. The progress one pairs GONE visibility with a null
     * value.
     */
    protected static final SCRATCHObservable<CellMarker>                        CELL_MARKER_NONE            = new SCRATCHSingleValueObservable<CellMarker>(CellMarker.NONE);
    protected static final SCRATCHObservable<RecordingStateMarker>              RECORDING_STATE_MARKER_NONE = new SCRATCHSingleValueObservable<RecordingStateMarker>(RecordingStateMarker.NONE);
    protected static final SCRATCHObservable<VisibilityDecorator<ProgressInfo>> PROGRESS_GONE              = new SCRATCHSingleValueObservable<VisibilityDecorator<ProgressInfo>>(new VisibilityDecoratorImpl<ProgressInfo>(Visibility.GONE, null));

    protected SCRATCHObservable<List<CellText>>                lines;
    protected SCRATCHObservable<CellMarker>                    marker;
    protected SCRATCHObservable<RecordingStateMarker>          recordingStateMarker;
    protected SCRATCHObservable<VisibilityDecorator<ProgressInfo>> progress;

    protected ImageFlowObservableFactory                       imageFlowObservableFactory;
    protected ChannelLogoImageFlowObservableFactory            channelLogoImageFlowObservableFactory;
    /**
     * Optional. When it is null, canExecute reports false.
     */
    protected Executable.Callback<Cell>                        cellExecuteCallback;

    @Override
    protected void doAttach(SCRATCHSubscriptionManager subscriptionManager)
    {
        // Validation runs before the parent attach, so a missing mandatory observable throws
        // before the parent's attach logic runs.
        this.validateMandatoryFields();
        super.doAttach(subscriptionManager);
    }

    /**
     * Checks only the four display observables. The image factories are checked only when
     * imageFlow or channelLogoImageFlow is called.
     */
    protected void validateMandatoryFields()
    {
        Validate.notNull(lines);
        Validate.notNull(marker);
        Validate.notNull(recordingStateMarker);
        Validate.notNull(progress);
    }

    @Override
    public SCRATCHObservable<List<CellText>> lines()
    {
        return validateAttachedAndNotNull(lines);
    }

    @Override
    public SCRATCHObservable<CellMarker> marker()
    {
        return validateAttachedAndNotNull(marker);
    }

    @Override
    public SCRATCHObservable<RecordingStateMarker> recordingStateMarker()
    {
        return validateAttachedAndNotNull(recordingStateMarker);
    }

    @Override
    public SCRATCHObservable<VisibilityDecorator<ProgressInfo>> progress()
    {
        return validateAttachedAndNotNull(progress);
    }

    @Override
    public SCRATCHObservable<ImageFlow> imageFlow(int widthPixels, int heightPixels)
    {
        // The factory is checked, then asked for a fresh observable for this size on every call.
        validateAttachedAndNotNull(imageFlowObservableFactory);
        return imageFlowObservableFactory.createForSize(widthPixels, heightPixels);
    }

    @Override
    public SCRATCHObservable<VisibilityDecorator<ImageFlow>> channelLogoImageFlow(int widthPixels, int heightPixels)
    {
        validateAttachedAndNotNull(channelLogoImageFlowObservableFactory);
        // The factory's result is validated too, so a factory that returns null fails here rather
        // than at the subscriber.
        SCRATCHObservable<VisibilityDecorator<ImageFlow>> result = channelLogoImageFlowObservableFactory.createForSize(widthPixels, heightPixels);
        Validate.notNull(result);
        return result;
    }

    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        // Evaluated at call time, so a callback set after this returns is not reflected in an
        // observable already handed out.
        return new SCRATCHSingleValueObservable<Boolean>(cellExecuteCallback != null);
    }

    @Override
    public void execute()
    {
        // Passes this item as the executed cell.
        cellExecuteCallback.onExecute(this);
    }
}
