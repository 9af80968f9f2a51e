/*
 * Card fragment for a scheduled airing that reads its ShowCard from the fragment arguments and
 * keeps the progress bar and time text current while the show is on now. onResume starts a loop on
 * a main-looper Handler and onPause stops it. Each pass rebuilds the view data from the arguments.
 * If the show is on now, the pass schedules a progress update and the next pass ten seconds later.
 */
package ca.evtara.fiberemote.card;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ca.evtara.fiberemote.card.viewdata.ShowCardViewData;
import ca.evtara.fiberemote.card.viewdata.ShowCardViewDataImpl;

abstract public class ScheduleItemCardFragment extends ProgramCardFragment
{
    private Handler updateTimeHandler;
    
    @Override
    public String getNewRelicInteractionName()
    {
        return ScheduleItemCardFragment.class.getSimpleName();
    }
    
    protected void updateProgress(final ShowCardViewData viewData)
    {
        // Treats the value as a fraction of one: 0.375 becomes 37 on the 0 to 100 bar.
        int progress = (int)(viewData.getShowCard().getProgressPercentage() * 100);
        ShowCard.PlayingState playingState = viewData.getShowCard().getPlayingState();

        // INVISIBLE rather than GONE keeps the bar's space in the layout when the show is not on
        // now.
        int visibility =  playingState.equals(ShowCard.PlayingState.ON_NOW) ? View.VISIBLE : View.INVISIBLE;
        episodeProgress.setVisibility(visibility);

        episodeProgress.setMax(100);
        episodeProgress.setProgress(progress);
        episodeStartTime.setText(viewData.getDurationOrTime());
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        startLayoutUpdater();
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        stopLayoutUpdater();
    }
    
	@Override
	protected ShowCard provideCard()
	{
		return (ShowCard) getArguments().getSerializable("showCard");
	}
	
	@Override
	protected void cardUpdated(ShowCard card)
	{
	    super.cardUpdated(card);
	    channelNumberText.setText(String.valueOf(card.getChannelNumber()));

        showTitle.setText(card.getTitle());
	    showTitle.setSelected(true);

	    handleChannelArtworkFromLinkedChannelItem(channelArtworkView, card);
	}

	private void stopLayoutUpdater()
    {
        if(updateTimeHandler!=null)
        {
            updateTimeHandler.removeCallbacksAndMessages(null);
            updateTimeHandler = null;
        }
    }

    private void startLayoutUpdater()
    {
        // Clears any earlier loop first, so a repeated resume does not leave an older loop
        // running.
        stopLayoutUpdater();
        updateTimeHandler = new Handler(Looper.getMainLooper());
        updateProgressLayout();
    }

    // Refreshes the progress every 10 seconds while the show is on now
    private void updateProgressLayout()
    {
        final ShowCardViewDataImpl viewData = new ShowCardViewDataImpl(provideCard());
        // Nothing runs at once: the first refresh comes ten seconds after a resume, and once the
        // show is no longer on now no further pass is scheduled until the next resume.
        if (viewData.getShowCard().getPlayingState().equals(ShowCard.PlayingState.ON_NOW))
        {
            updateTimeHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    updateProgress(viewData);
                    updateProgressLayout();
                }
            }, 10000);
        }
    }
}
