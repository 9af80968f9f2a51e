/*
 * Shows a list of alert messages and plays their audio clips in order. The alert info travels
 * through the fragment arguments and is read when the view is created. Each message is rendered as
 * a title and description pair in the container. Each start queues the audio resources and drives
 * one MediaPlayer: prepareAsync leads to onPrepared, which starts playback, and onCompletion moves
 * to the next clip. onStop releases the player, so playback ends when the screen leaves view.
 */
package ca.evtara.fiberemote.eas;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.eas.EASAlertInfo;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASAudioResource;
import ca.evtara.fiberemote.core.fonse.ws.model.eas.EASMessage;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class EASDisplayFragment extends BaseSupportV4Fragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String ARG_ALERTS_INFO = "arg.alerts.info";

    @InjectView(R.id.alertsContainer)
    LinearLayout alertsContainer;

    private EASAlertInfo alertInfo;
    private MediaPlayer player;
    /**
     * Clips not yet handed to the player; playNextAudio removes the head each time.
     */
    private LinkedList<EASAudioResource> audioResourcesToPlay;

    public static EASDisplayFragment newInstance(EASAlertInfo easAlertInfo)
    {
        EASDisplayFragment fragment = new EASDisplayFragment();

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putSerializable(ARG_ALERTS_INFO, easAlertInfo);
        fragment.setArguments(fragmentArgs);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_eas_display, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Inflater used for the per-message rows added in displayMessages.
        LayoutInflater inflater = getLayoutInflater(savedInstanceState);

        alertInfo = (EASAlertInfo) getArguments().getSerializable(ARG_ALERTS_INFO);
        if (alertInfo != null)
        {
            displayMessages(inflater, alertInfo);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs on every start, so coming back to the screen replays all clips from the first.
        if (alertInfo != null)
        {
            playAudioMessagesOneAfterTheOther(alertInfo.getAudioResources());
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Stop player
        if (player != null)
        {
            player.release();
            player = null;
        }
    }

    // UI

    private void displayMessages(LayoutInflater inflater, EASAlertInfo alertInfo)
    {
        for (EASMessage easMessage : alertInfo.getMessages())
        {
            // Inflated with the container as parent for layout params but not attached, so addView
            // below sets the order: title, then description, for each message.
            TextView titleTextView = (TextView) inflater.inflate(R.layout.eas_alert_title, alertsContainer, false);
            titleTextView.setText(easMessage.getTitle());
            alertsContainer.addView(titleTextView);

            TextView descriptionTextView = (TextView) inflater.inflate(R.layout.eas_alert_description, alertsContainer, false);
            descriptionTextView.setText(easMessage.getDescription());
            alertsContainer.addView(descriptionTextView);
        }
    }

    // SOUND

    private void playAudioMessagesOneAfterTheOther(List<EASAudioResource> audioResources)
    {
        // An empty list creates no player and plays nothing.
        if (audioResources.size() > 0)
        {
            audioResourcesToPlay = new LinkedList<EASAudioResource>();
            audioResourcesToPlay.addAll(audioResources);

            // The fragment is both listeners, so preparation and completion events come back to
            // onPrepared and onCompletion.
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
            player.setOnPreparedListener(this);
            playNextAudio(player);
        }
    }

    private void playNextAudio(MediaPlayer player)
    {
        if (!audioResourcesToPlay.isEmpty())
        {
            String url = audioResourcesToPlay.poll().getAudioUrl();
            try
            {
                // reset returns the player to idle so a new data source can be set after a
                // previous clip.
                player.reset();
                player.setDataSource(url);
                player.prepareAsync();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // A clip whose source cannot be set is skipped and the next is tried; in a queue
                // of three where the second fails, the first and third play.
                playNextAudio(player);
            }
        }
        else
        {
            // The queue is exhausted, so the player's resources are freed.
            player.release();
        }
    }

    @OnClick(R.id.closeButton)
    protected void onCloseClick()
    {
        getActivity().finish();
    }

    // MediaPlayer.OnCompletionListener implementation

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        playNextAudio(mp);
    }

    // MediaPlayer.OnPreparedListener implementation

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Playback begins only once asynchronous preparation has finished.
        mp.start();
    }
}
