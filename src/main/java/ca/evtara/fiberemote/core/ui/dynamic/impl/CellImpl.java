/*
 * Base cell holding a title, a target route, an artwork manager and an optional execute callback.
 * The constructor requires the first three to be non-null, but the callback may be null. Execution
 * is gated through canExecute, so a cell without a callback ignores execute(). Artwork is read
 * from the manager each time it is asked for.
 */
package ca.evtara.fiberemote.core.ui.dynamic.impl;

import ca.evtara.fiberemote.core.Executable;
import ca.evtara.fiberemote.core.artwork.ArtworkInfo;
import ca.evtara.fiberemote.core.attachable.impl.AttachableMultipleTimes;
import ca.evtara.fiberemote.core.card.impl.CardArtworkManager;
import ca.evtara.fiberemote.core.ui.dynamic.Cell;
import ca.evtara.fiberemote.core.ui.dynamic.CellText;

import com.dralanor.scratch.core.Validate;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableImpl;

public abstract class CellImpl extends AttachableMultipleTimes implements Cell
{
    protected final CellTextImpl titleText;
    protected final String targetRoute;
    protected final CardArtworkManager cardArtworkManager;
    private final Executable.Callback<Cell> executeCallback;

    public CellImpl(String title, String targetRoute, CardArtworkManager cardArtworkManager, Executable.Callback<Cell> executeCallback)
    {
        Validate.notNull(title);
        Validate.notNull(targetRoute);
        Validate.notNull(cardArtworkManager);

        // The title always uses the TITLE style and is limited to 1 line.
        this.titleText = new CellTextImpl(title, CellText.Style.TITLE, 1);
        this.targetRoute = targetRoute;
        this.cardArtworkManager = cardArtworkManager;
        this.executeCallback = executeCallback;
    }

    @Override
    public CellText getTitleText()
    {
        return titleText;
    }

    @Override
    public String getTargetRoute()
    {
        return targetRoute;
    }

    //Executable
    @Override
    public SCRATCHObservable<Boolean> canExecute()
    {
        // A new observable is built on each call, holding true only when a callback exists, and
        // its value never changes afterwards.
        return new SCRATCHObservableImpl<>(true, executeCallback != null);
    }

    @Override
    public void execute()
    {
        // Going through canExecute instead of calling the callback directly means a null callback
        // is skipped rather than invoked.
        canExecute().subscribeOnce(new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean canExecute)
            {
                if (canExecute)
                {
                    executeCallback.onExecute(CellImpl.this);
                }
            }
        });
    }

    @Override
    public SCRATCHObservable<ArtworkInfo> artworkInfo(int widthPixels, int heightPixels, boolean allowFallbackRatios)
    {
        // The artwork info is computed once at call time and wrapped; later changes in the manager
        // are not pushed to this observable.
        return new SCRATCHObservableImpl<>(true, cardArtworkManager.getArtworkInfo(widthPixels, heightPixels, allowFallbackRatios));
    }
}
