/*
 * Wraps a ShowCard as a program cell that is always playable, so card data can be passed to code
 * that expects a BaseProgramCell. The title and the PVR series id are captured once, at
 * construction. Channel, program id, start date and duration are asked of the card on every call.
 */
package ca.evtara.fiberemote.card.viewdata;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.core.dateprovider.DateProvider;
import ca.evtara.fiberemote.epg.impl.BaseProgramCell;
import ca.evtara.fiberemote.pvr.PvrService;

import java.util.Date;

/**
 * Playable program cell backed by a ShowCard.
 */
public class RouteProgramViewData extends BaseProgramCell
{
    private ShowCard showCard;
    private String title;
    private String pvrSeriesId;

    public RouteProgramViewData(PvrService pvrService, DateProvider dateProvider, ShowCard showCard)
    {
        super(pvrService, dateProvider);
        this.showCard = showCard;
        this.title = showCard.getTitle();
        this.pvrSeriesId = showCard.getPvrSeriesId();

        // Marks the cell as playable at construction; the flag is held by the base class.
        setIsPlayable(true);
    }

    @Override
    protected void onDeserializeObject()
    {
        // After deserialization, this object's members are injected again from the application's
        // object graph.
        FibeRemoteApplication.getInstance().getApplicationGraph().inject(this);
    }

    @Override
    public String getTitle()
    {
        return title;
    }

    @Override
    public String getChannelId()
    {
        return showCard.getChannelId();
    }

    @Override
    public String getProgramId()
    {
        return showCard.getProgramId();
    }

    @Override
    public String getPvrSeriesId()
    {
        return pvrSeriesId;
    }

    @Override
    public Date getStartDate()
    {
        return showCard.getStartDate();
    }

    @Override
    public long getDurationInMinutes()
    {
        return showCard.getDurationInMinutes();
    }


    @Override
    public ShowCard createShowCard()
    {
        // Returns the wrapped card itself, not a new card, so callers share the same instance.
        return showCard;
    }

}
