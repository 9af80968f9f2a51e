/*
 * Playback controls view for on-demand video. It inflates its layout, binds views and
 * dependencies, reads two text colors and then calls onViewReady. Each controls configuration
 * picks either the seek bar or the spinner as progressBar and decides whether the swipe-to-TV and
 * restart controls appear. Progress updates copy max and position from a PlayableProgress into
 * that bar. When the bar is a SeekBar, dragging pauses the layout updater, shows the dragged time,
 * and seeks on release. The buffer spans 0 to the video duration reported by the ImcManager.
 */
package ca.evtara.fiberemote.consumption.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.RecordingState;
import ca.evtara.fiberemote.core.playback.service.PlaybackUIControlsConfiguration;
import ca.evtara.fiberemote.core.utils.PlaybackTimeUtils;
import ca.evtara.fiberemote.core.watchon.PlayableProgress;
import ca.evtara.fiberemote.core.watchon.device.WatchOnDeviceController;
import ca.evtara.fiberemote.view.TintedStateButton;

import com.cytetor.android.imc.ImcManager;
import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

public class VodConsumptionView extends ConsumptionView {

    private static final String TAG = VodConsumptionView.class.getSimpleName();

    @InjectView(R.id.restart)
    TintedStateButton restartButton;

    private ProgressBar progressBar;
    
    private final int whiteColor;
    
    private final int white50PercentColor;

    public VodConsumptionView(Context context) {
        this(context, null);
    }

    public VodConsumptionView(Context context, WatchOnDeviceController watchOnDeviceController) {
        this(context, watchOnDeviceController, null, 0);
    }

    public VodConsumptionView(Context context, WatchOnDeviceController watchOnDeviceController, AttributeSet attrs,
            int defStyle) {
        super(context, watchOnDeviceController, attrs, defStyle);
        // Inflated with attachToRoot true into this view, so ButterKnife.inject(this) on the next
        // line can find the restart button and both bars.
        LayoutInflater.from(getContext()).inflate(R.layout.vod_consumption, this, true);
        ButterKnife.inject(this);
        FibeRemoteApplication.getInstance().getApplicationGraph().inject(this);
        whiteColor = ContextCompat.getColor(getContext(), R.color.vod_consumption_time_progress);
        white50PercentColor = ContextCompat.getColor(getContext(), R.color.vod_consumption_time_duration);
        // onViewReady runs last, after inflation, binding and the final color fields are set.
        onViewReady();
    }

    @Override
    public void applyNewControlsConfiguration(PlaybackUIControlsConfiguration configuration) {
        super.applyNewControlsConfiguration(configuration);
        setSwipeToTvVisibility(configuration.isPauseEnabled() ? View.VISIBLE : View.GONE);
        prepareSeekBar(configuration.isSeekEnabled());
        restartButton.setVisibility(configuration.isStartOverEnabled() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called on each new configuration. It picks the seek bar when seeking is allowed, otherwise
     * the spinner, and hides the other view.
     */
    private void prepareSeekBar(boolean seekEnable) {
        View otherBar = ButterKnife.findById(this, seekEnable ? R.id.spinner : R.id.seekbar);
        otherBar.setVisibility(View.GONE);
        // progressBar stays null until the first configuration arrives; updateProgressbar and the
        // start-control methods check for null.
        progressBar = (ProgressBar) ButterKnife.findById(this, seekEnable ? R.id.seekbar : R.id.spinner);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public String getDebugTag() {
        return TAG;
    }

    @OnClick(R.id.restart)
    void onRestartClicked() {
        restart();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        setSwipeToTvVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Unlike applyNewControlsConfiguration, showing the swipe-to-TV control here also requires
        // an ImcManager; isPauseEnabled is an inherited field.
        setSwipeToTvVisibility(isPauseEnabled && getImcManager() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getMode() {
        return 0;
    }

    @Override
    protected int getBufferStartVideoPosition() {
        return 0;
    }

    @Override
    protected int getBufferEndVideoPosition() {
        ImcManager imcManager = getImcManager();
        // Returns 0 when there is no ImcManager. With the buffer start fixed at 0, the buffer
        // covers the whole video.
        return imcManager != null ? imcManager.getVideoDuration() : 0;
    }

    @Override
    protected void updateProgressbar(final PlayableProgress playableProgress) {
        super.updateProgressbar(playableProgress);
        updateNetworkInfo();
        ImcManager imcManager = getImcManager();
        if (imcManager != null) {
            ProgressBar timeProgressBar = getTimeProgressBar();
            if (timeProgressBar != null) {
                // setMax runs before setProgress because ProgressBar clamps progress to the
                // current max. Example: a percentage value of 0.25 with a max of 1000 gives
                // progress 250, and the int cast truncates 250.9 to 250.
                if (timeProgressBar.getMax() != playableProgress.getSeekBarMaxValue()) {
                    timeProgressBar.setMax(playableProgress.getSeekBarMaxValue());
                }
                timeProgressBar.setProgress((int) (playableProgress.getProgressPercentage() * playableProgress.getSeekBarMaxValue()));
            }
        }
    }

    @Override
    protected void loadControls() {
        super.loadControls();

        // No listener is set when progressBar is null or is the spinner.
        if (progressBar instanceof SeekBar){
            ((SeekBar) progressBar).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Keeps the last position the user dragged to. A touch released without moving
                // seeks to the position the bar had when the touch started.
                int seekTo = 0;

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    seekTo = seekBar.getProgress();
                    // The layout updater is stopped for the whole drag and restarted in
                    // onStopTrackingTouch after the seek.
                    stopLayoutUpdater();
                    forceShowControls(false);
                    seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb_focused));
                }
                
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change seekTo and the start-time text, so setProgress calls
                    // from updateProgressbar leave both alone.
                    if (fromUser) {
                        seekTo = progress;
                        startTime.setText(PlaybackTimeUtils.format(progress));
                        startTime.setTextColor(whiteColor);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Restores white50PercentColor and the normal thumb, then seeks to the last
                    // dragged value before restarting the updater.
                    startTime.setTextColor(white50PercentColor);
                    seekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_thumb));
                    seek(seekTo);
                    startLayoutUpdater();
                }
            });
        }
        // Runs at the end of loadControls, which also recomputes the swipe-to-TV visibility.
        hideLoading();
    }

    @Override
    protected ProgressBar getTimeProgressBar() {
        return progressBar;
    }

    @Override
    public void onVideoCompleted() {
        super.onVideoCompleted();
        // Posted with ThreadUtil.runOnUiThread so the bar is touched from the UI thread; the bar
        // is filled to its max.
        ThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                progressBar.setProgress(progressBar.getMax());
            }
        });
    }

    @Override
    protected void doShowStartControls() {
        // Showing the start controls hides the bar, and doHideStartControls shows it again; both
        // skip the call while progressBar is null.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doHideStartControls() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recording state and recording availability are ignored by this view.
     */
    @Override
    public void updateRecordingState(RecordingState recordingState) {
    }

    @Override
    public void updateRecordingAvailability(boolean recordingAvailable) {
    }

}
