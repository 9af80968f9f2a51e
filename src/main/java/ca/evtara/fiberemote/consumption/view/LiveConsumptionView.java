/*
 * Live TV playback view built on ConsumptionView. It inflates the live layout, binds its controls
 * and adds channel up, channel down, last-channel and record buttons, each of which forwards to
 * the control listener when one is set. Progress updates set a bar's start, played and
 * buffered-end marks from the playable progress fractions, and they also turn the seekable buffer
 * window into video positions. Pause and skip need timeshift to be enabled on the player manager.
 * Collapse, start-control and error states decide which labels and buttons are shown.
 */
package ca.evtara.fiberemote.consumption.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.artwork.view.ArtworkView;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.playback.controller.PlaybackSessionInfo;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.view.TintedStateButton;

import java.util.concurrent.TimeUnit;

public class LiveConsumptionView extends ConsumptionView {
    private static final String TAG = LiveConsumptionView.class.getSimpleName();

    @InjectView(R.id.progress_bar)
    StartBoundedProgressBar progressBar;
    @InjectView(R.id.progress_bar_info)
    LinearLayout progressInfo;
    @InjectView(R.id.channel_controls)
    LinearLayout channelControls;
    @InjectView(R.id.last_channel_button)
    TintedStateButton lastButton;
    @InjectView(R.id.channel_number)
    TextView consumptionChannelNumber;
    @InjectView(R.id.consumption_title)
    TextView consumptionTitle;
    @InjectView(R.id.consumption_logo)
    ArtworkView consumptionLogo;
    @InjectView(R.id.record_button)
    TintedStateButton recordButton;
    @InjectView(R.id.play_button)
    TintedStateButton playButton;

    /**
     * Bounds of the seekable buffer as video positions, refreshed by updateProgressbar and
     * returned to the superclass by the getters below; both stay 0 until a progress update arrives
     * while a player manager exists.
     */
    int bufferStartVideoPosition;
    int bufferEndVideoPosition;

    public LiveConsumptionView(Context context) {
        this(context, null);
    }

    public LiveConsumptionView(Context context, WatchOnDeviceController deviceController) {
        this(context, deviceController, null, 0);
    }

    public LiveConsumptionView(Context context, WatchOnDeviceController deviceController, AttributeSet attrs, int defStyleAttr) {
        super(context, deviceController, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.inject, which looks up
        // each required id and throws if one is missing; onViewReady runs last so it sees the
        // bound fields.
        LayoutInflater.from(getContext()).inflate(R.layout.view_consumption_live, this, true);
        ButterKnife.inject(this);
        onViewReady();
    }

    @Override
    protected ProgressBar getTimeProgressBar() {
        return progressBar;
    }

    /**
     * Mode id handed to the superclass; LoopChannelConsumptionView overrides it with its own
     * value.
     */
    @Override
    protected int getMode() {
        // playback mode id
        return 3;
    }

    @Override
    protected int getBufferStartVideoPosition() {
        return bufferStartVideoPosition;
    }

    @Override
    protected int getBufferEndVideoPosition() {
        return bufferEndVideoPosition;
    }

    @OnClick(R.id.channel_up_button)
    void onChannelUpClicked() {
        // Each button handler does nothing when no control listener is set.
        if (getControlListener() != null) {
            getControlListener().onChannelUp();
        }
    }

    @OnClick(R.id.channel_down_button)
    void onChannelDownClicked() {
        if (getControlListener() != null) {
            getControlListener().onChannelDown();
        }
    }

    @OnClick(R.id.last_channel_button)
    void onLastChannelClicked() {
        if (getControlListener() != null) {
            getControlListener().onLastChannel();
        }
    }


    @OnClick(R.id.record_button)
    void onRecord() {
        if (getControlListener() != null) {
            getControlListener().onRecord();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Up and down change channel, while the Y button only reveals the controls. All three show
        // the controls and call hideControls(2000) first, and every key, matched or not, still
        // goes to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            showControls(false);
            hideControls(2000);
            onChannelUpClicked();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            showControls(false);
            hideControls(2000);
            onChannelDownClicked();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_Y){
            showControls(false);
            hideControls(2000);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void updateProgressbar(PlayableProgress playableProgress) {
        super.updateProgressbar(playableProgress);
        updateNetworkInfo();
        // With a max of 100, each mark becomes a whole percent of the fraction from
        // playableProgress: a progress of 0.425 becomes 42, because the cast truncates.
        progressBar.setMax(100);
        progressBar.setProgress((int) (playableProgress.getProgressPercentage() * 100));
        progressBar.setSecondaryProgress((int) (playableProgress.getSeekBufferEndPercentage() * 100));
        progressBar.setProgressStart((int) (playableProgress.getSeekBufferStartPercentage() * 100));
        // Positions need the video duration, so without a player manager they keep their last
        // values. Each is the fraction times the duration, plus the timeshift offset converted
        // from seconds to milliseconds: a start of 0.25 on a 3,600,000 duration with a 60 second
        // offset gives 900,000 + 60,000 = 960,000.
        if (getImcManager() != null) {
            bufferStartVideoPosition = (int) (playableProgress.getSeekBufferStartPercentage() * getImcManager().getVideoDuration()) + (int) TimeUnit.SECONDS.toMillis(timeshiftScheduleOffset);
            bufferEndVideoPosition = (int) (playableProgress.getSeekBufferEndPercentage() * getImcManager().getVideoDuration()) + (int) TimeUnit.SECONDS.toMillis(timeshiftScheduleOffset);
        }
    }

    @Override
    public void updatePlaybackSessionInfo(PlaybackSessionInfo playbackSessionInfo) {
        super.updatePlaybackSessionInfo(playbackSessionInfo);
        // A null session leaves the title and channel number as they were. The title is replaced,
        // and focus requested, only when its text differs, so repeated updates with the same title
        // do not request focus again.
        if (playbackSessionInfo != null) {
            if (!title.getText().equals(playbackSessionInfo.getTitle())) {
                title.setText(playbackSessionInfo.getTitle());
                title.requestFocus();
            }
            consumptionChannelNumber.setText(String.valueOf(playbackSessionInfo.getChannelNumber()));
        }
    }

    @Override
    public String getDebugTag() {
        return TAG;
    }

    @Override
    public void updateCollapseState(boolean isCollapsed) {
        super.updateCollapseState(isCollapsed);
        // Collapsing always hides the channel controls, while the two resource booleans decide
        // whether channel number, title and logo, and the progress info, stay visible; expanding
        // shows them all again. In both cases the last-channel button is then recomputed.
        if (isCollapsed) {
            channelControls.setVisibility(View.GONE);
            if (!getResources().getBoolean(R.bool.consumption_collapsed_show_consumption_info)) {
                consumptionChannelNumber.setVisibility(View.GONE);
                consumptionTitle.setVisibility(View.GONE);
                consumptionLogo.setVisibility(View.GONE);
            }
            if (!getResources().getBoolean(R.bool.consumption_collapsed_show_progress_info)) {
                progressInfo.setVisibility(View.GONE);
            }
        } else {
            channelControls.setVisibility(View.VISIBLE);
            consumptionChannelNumber.setVisibility(View.VISIBLE);
            consumptionTitle.setVisibility(View.VISIBLE);
            consumptionLogo.setVisibility(View.VISIBLE);

            progressInfo.setVisibility(View.VISIBLE);
        }
        updateLastButtonVisibility();
    }

    @Override
    protected void doShowStartControls() {
        // Start controls and the progress bar, its info and the title replace each other: showing
        // start controls hides these three, and doHideStartControls shows them again.
        progressBar.setVisibility(View.GONE);
        progressInfo.setVisibility(View.GONE);
        consumptionTitle.setVisibility(View.GONE);
    }

    @Override
    protected void doHideStartControls() {
        progressBar.setVisibility(View.VISIBLE);
        progressInfo.setVisibility(View.VISIBLE);
        consumptionTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateRecordingState(RecordingState recordingState) {
        // Any recording state other than NONE shows the scheduled icon.
        if (recordingState != RecordingState.NONE) {
            recordButton.setImageResource(R.drawable.icon_record_scheduled);
        } else {
            recordButton.setImageResource(R.drawable.icon_record_none);
        }
    }

    @Override
    public void updateRecordingAvailability(boolean isRecordingAvailable) {
        if (isRecordingAvailable) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isPauseEnabled() {
        // The null check comes first so timeshiftEnabled is never called without a player manager;
        // all three conditions must hold, and both skip checks below follow the same rule.
        return getImcManager() != null && super.isPauseEnabled() && getImcManager().timeshiftEnabled();
    }

    @Override
    protected boolean isSkipBackEnabled() {
        return getImcManager() != null && super.isSkipBackEnabled() && getImcManager().timeshiftEnabled();
    }

    @Override
    protected boolean isSkipForwardEnabled() {
        return getImcManager() != null && super.isSkipForwardEnabled() && getImcManager().timeshiftEnabled();
    }

    private void updateLastButtonVisibility() {
        if (lastButton != null) {
            // The last-channel button shows only when no error has hidden the controls and the
            // card container is closed; the null check covers the field being unset.
            if (!controlsHiddenByError && !isCardContainerOpened()) {
                lastButton.setVisibility(VISIBLE);
            } else {
                lastButton.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void updateCenterControlsVisibility() {
        // Keeps the last-channel button in step each time the superclass recomputes the centre
        // controls.
        super.updateCenterControlsVisibility();
        updateLastButtonVisibility();
    }

}
