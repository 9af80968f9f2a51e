/*
 * Shows a card for one scheduled program or recording and routes its button presses.
 * fragmentIntent builds the card from a ProgramCell and passes it as arguments. cardUpdated then
 * fills the compact title row, picks a recording badge from the card's state and refreshes the
 * duration-or-time text through updateProgress. The injected recording controller is registered in
 * onCreate, and it deletes a recording once the user confirms the delete dialog; the bus event it
 * posts after a successful delete makes this fragment update the card again. Playback on the TV
 * targets the recording when the card has a recording id and the live channel otherwise.
 */
package ca.evtara.fiberemote.card.show;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.RecordingState;
import ca.evtara.fiberemote.asd.programdetail.ShowType;
import ca.evtara.fiberemote.card.CardPlaceHolderProvider;
import ca.evtara.fiberemote.card.ScheduleItemCardFragment;
import ca.evtara.fiberemote.card.ShowCard;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.card.viewdata.ShowCardViewData;
import ca.evtara.fiberemote.card.viewdata.ShowCardViewDataImpl;
import ca.evtara.fiberemote.consumption.ConsumptionAction;
import ca.evtara.fiberemote.consumption.PlayOnWatchableDeviceSelectionDialogFragment;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.epg.ProgramCell;
import ca.evtara.fiberemote.epg.impl.EpgScheduleItemFactory;
import ca.evtara.fiberemote.internal.FonseDialogFragment;
import ca.evtara.fiberemote.pvr.BasePvrItem;
import ca.evtara.fiberemote.pvr.asset.RecordingAssetFactory;
import ca.evtara.fiberemote.pvr.scheduled.RecordingError;
import ca.evtara.fiberemote.pvr.scheduled.ScheduleRecordingListener;
import ca.evtara.fiberemote.stb.WatchableDeviceType;
import ca.evtara.fiberemote.toast.FibeToastStyle;

import com.dralanor.gofragmentmanager.FragmentIntent;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ShowCardFragment extends ScheduleItemCardFragment
{
    /**
     * Bound by the view injector, which sets it back to null in reset.
     */
    @InjectView(R.id.card_squashed_show_title)
    TextView squashedShowTitle;
    @InjectView(R.id.card_squashed_episode_duration_or_time)
    TextView squashedEpisodeDurationOrTime;
    /**
     * Set by the Dagger adapter. onCreate registers it with the base fragment, and the delete
     * confirmation calls it.
     */
    @Inject
    ShowCardRecordingController showCardRecordingController;
    
    public static FragmentIntent fragmentIntent(ProgramCell programViewData)
    {
        Bundle bundle = new Bundle();
        // The show card and the cell go under separate keys, and both are Serializable, as
        // putSerializable requires.
        bundle.putSerializable("showCard", programViewData.createShowCard());
        bundle.putSerializable("programViewData", programViewData);
        return new FragmentIntent(ShowCardFragment.class, bundle);
    }
    
    @Override
    public String getNewRelicInteractionName()
    {
        // The simple class name is the interaction name, so renaming the class changes the name
        // that is reported.
        return ShowCardFragment.class.getSimpleName();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs on every creation, including re-creation from saved state, so the
        // controller is registered each time.
        registerController(showCardRecordingController);
    }
    
    @Override
    protected void cardUpdated(ShowCard showCard)
    {
        super.cardUpdated(showCard);

        squashedShowTitle.setText(showCard.getTitle());
        // Selecting the TextView lets a marquee ellipsize scroll the title, if the layout sets
        // one.
        squashedShowTitle.setSelected(true);
        // Badge priority is a conflict first, then a series recording, then a recorded or
        // single-episode recording. Any other state clears the right-hand drawable so an earlier
        // badge does not stay; for example, RECORDED and RECORDING_EPISODE both show the single
        // badge. getRecordingState must not return null, because equals is called on its result.
        if (showCard.getRecordingState().equals(RecordingState.RECORDING_CONFLICT)) 
        {
            squashedEpisodeDurationOrTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_recording_conflict, 0);
        }
        else if (showCard.getRecordingState().equals(RecordingState.RECORDING_SERIES))
        {
            squashedEpisodeDurationOrTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_recording_recurring, 0);
        }
        else if (showCard.getRecordingState().equals(RecordingState.RECORDED) || showCard.getRecordingState().equals(RecordingState.RECORDING_EPISODE))
        {
            squashedEpisodeDurationOrTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.badge_recording_single, 0);
        }
        else
        {
            squashedEpisodeDurationOrTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The card is wrapped as view data so that the same updateProgress path that refreshes
        // progress also sets the duration-or-time text.
        updateProgress(new ShowCardViewDataImpl(showCard));
    }
    
    @Subscribe
    public void onShowCardRecordingStateChangedEvent(ShowCardRecordingStateChangedEvent showCardUpdateRequiredEvent)
    {
        // The event carries nothing that is used here; the card is refreshed from its current
        // data, which is how a successful delete reaches the view.
        onCardUpdated();
    }
    
    @Override
    protected void updateProgress(ShowCardViewData showCardViewData)
    {
        super.updateProgress(showCardViewData);

        // The text is set after the base update has run.
        squashedEpisodeDurationOrTime.setText(showCardViewData.getDurationOrTime());
    }

    @Override
    protected void onButtonClicked(CardButton button)
    {
        // RECORD and RECORD_SETTINGS take the same path, and any action not listed here falls
        // through to the base class.
        switch (button.getActionType())
        {
        case WATCH_ON_TV:
            onPlayOnTvClicked();
            break;
        case PLAY_ON_DEVICE:
            onPlayOnTabletClicked();
            break;
        case DELETE:
            onDeleteClicked();
            break;
        case RECORD:
        case RECORD_SETTINGS:
            onRecordClicked();
            break;
        case UNLOCK:
            onUnlockClicked();
            break;
        default:
            super.onButtonClicked(button);
        }
    }

    @Override
    protected void doLoadWatchOnDevice()
    {
        // Playback on this device starts from the card's channel with ConsumptionAction.START,
        // even when the card has a recording id.
        getSectionLoader().loadWatchOnDevice(getCard().getChannel(), ConsumptionAction.START);
    }

    @Override
    protected PlayOnWatchableDeviceSelectionDialogFragment getPlayOnWatchableDeviceSelectionDialogForCardContent()
    {
        // If the card has a recording id, handhelds are offered the recording; otherwise they are
        // offered the card's channel.
        if (getCard().getRecordingId() != null)
        {
            return PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), getCard().getRecordingId());
        }
        else
        {
            return PlayOnWatchableDeviceSelectionDialogFragment.newInstance(WatchableDeviceType.handhelds(), getCard().getChannel());
        }
    }

    private void onRecordClicked()
    {
        // createRecordingOrRecordingConflictCard decides which of the two card kinds is opened.
        getSectionLoader().navigateToCard(getCard().createRecordingOrRecordingConflictCard(), false);
    }

    private void onUnlockClicked()
    {
        displayUnlockParentalControlForAllContent();
    }

    @Override
    protected void doShowCardContentOnStbAndStartCompanion()
    {
        ShowCard card = getCard();
        // Both branches follow the same order: tune the set-top box, close this card, then load
        // the watch-on-TV section with an asset built from the card. A recording is tuned by its
        // id, and a live program is tuned by the channel number.
        if (card.getRecordingId() != null)
        {
            tunedChannelController.tuneRecording(card.getRecordingId());
            doCloseButtonClick(getView());
            getSectionLoader().loadWatchOnTv(RecordingAssetFactory.valueOf(card));
        }
        else
        {
            tunedChannelController.tuneChannel(card.getChannel().getChannelNumber());
            doCloseButtonClick(getView());
            getSectionLoader().loadWatchOnTv(EpgScheduleItemFactory.valueOf(card), card.getChannel());
        }
    }

    @Override
    protected FonseDialogFragment.Builder onCreateDialog(int id, Bundle args)
    {
        // id and args are ignored, so every dialog this fragment builds is the delete
        // confirmation, which onDeleteClicked opens through showDialog.
        return new FonseDialogFragment.Builder().setTitle(R.string.confirm_delete_title).setMessage(R.string.confirm_delete_body)
                .setPositiveButtonLabel(R.string.confirm_delete_positive_button_label).setNegativeButtonLabel(R.string.CORE_UI_COMMON_CANCEL)
                .setListener(new FonseDialogFragment.SimpleDialogListener()
                {
                    @Override
                    public void onPositiveClick(DialogFragment dialog)
                    {
                        // The confirmation closes before the spinner opens, and
                        // setCancelable(false) keeps the user in the spinner until a result or the
                        // check below dismisses it.
                        dialog.dismiss();
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);
                        progressDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.card_activity_indicator));
                        progressDialog.setMessage(getActivity().getResources().getString(R.string.pvr_delete_recording_progress_dialog_message));
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        
                        ShowCard showCard = (ShowCard) getCard();
                        // isSeries is true whenever the card has a series id, so a delete from an
                        // episode of a series passes the series flag to the service.
                        boolean deleting = showCardRecordingController.deleteRecording(showCard.getChannelId(), showCard.getProgramId(), showCard.getStartDate(),
                                showCard.getSeriesId() !=null , new ScheduleRecordingListener()
                                {
                                    // Each callback dismisses the spinner, closes the card and
                                    // then shows a toast. The controller's wrapper calls them on
                                    // the UI thread and only while the controller is attached.
                                    @Override
                                    public void onRecordingScheduleSuccess()
                                    {
                                        progressDialog.dismiss();
                                        doCloseButtonClick(getView());
                                        displayToast(R.string.pvr_recording_deleted, FibeToastStyle.INFO);
                                    }

                                    @Override
                                    public void onRecordingConflict(BasePvrItem pvrItem)
                                    {
                                        progressDialog.dismiss();
                                        doCloseButtonClick(getView());
                                        // A conflict reported during a delete still closes the
                                        // card, but with a warning toast instead of the
                                        // confirmation.
                                        displayToast(CoreLocalizedStrings.SHOWCARD_SAVE_RECORDING_NEW_CONFLICT_HAS_OCCURRED.get(), FibeToastStyle.WARNING);
                                    }

                                    @Override
                                    public void onRecordingScheduleError(RecordingError failureReason)
                                    {
                                        progressDialog.dismiss();
                                        doCloseButtonClick(getView());
                                        displayToast(R.string.pvr_delete_recording_error, FibeToastStyle.WARNING);
                                    }
                                });
                        // deleteRecording returns false when no cached recording matches, and then
                        // no callback will arrive. The spinner is therefore dismissed here, and
                        // the card stays open with no toast.
                        if (!deleting)
                        {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogFragment dialog)
                    {
                        dialog.dismiss();
                    }
                    
                    // Cancelling the confirmation does nothing more than the dialog's own
                    // dismissal.
                    @Override
                    public void onCancel(DialogFragment dialog)
                    {
                    }
                });
    }

    private void onDeleteClicked()
    {
        showDialog();
    }

    @Override
    protected CardPlaceHolderProvider getCardBackgroundPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                // Only the show type chooses between the two loading resources.
                return getCard().getShowType() == ShowType.MOVIE ? 2130837826 : 2130837849;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Two checks pick the resource: content that cannot be played gets the locked
                // movie or show background, and playable content gets the other movie or show
                // pair.
                return !getCard().isContentPlayable() ? (getCard().getShowType() == ShowType.MOVIE ? R.drawable.card_show_default_background_movie_locked
                        : R.drawable.card_show_default_background_show_locked) : (getCard().getShowType() == ShowType.MOVIE ? 2130837825
                        : 2130837848);
            }
        };
    }

    @Override
    protected CardPlaceHolderProvider getCardPlaceHolderProvider()
    {
        return new CardPlaceHolderProvider()
        {
            @Override
            public int provideLoadingImagePlaceHolderResource()
            {
                // Only movies get a loading resource here, and every other show type returns 0.
                return getCard().getShowType() == ShowType.MOVIE ? 2130837842 : 0;
            }

            @Override
            public int provideNoDataImagePlaceHolderResource()
            {
                // Non-movie cards return 0 whether or not the content can be played. Movies get
                // the locked image when the content cannot be played and a different resource when
                // it can.
                return !getCard().isContentPlayable() ? (getCard().getShowType() == ShowType.MOVIE ? R.drawable.card_show_default_movie_locked : 0)
                        : (getCard().getShowType() == ShowType.MOVIE ? 2130837841 : 0);
            }
        };
    }
}
