/*
 * A vertical LinearLayout that inflates the remote-controls layout into itself, binds its twelve
 * buttons through ButterKnife and relays button clicks to one optional OnRemoteControlsListener.
 * Callers drive its look with setState, which enables or hides buttons from three flags, and with
 * setIsPlaying, which swaps the play icon. Clicks are dropped until a listener is set. The button
 * fields must be bound before setState or setIsPlaying runs, and every constructor does this.
 */
package ca.evtara.fiberemote.watchon.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.TintedStateButton;

public class WatchOnTvRemoteControlsView extends LinearLayout {

    @InjectView(R.id.skip_forward)
    TintedStateButton skipForward;
    @InjectView(R.id.skip_back)
    TintedStateButton skipBack;
    @InjectView(R.id.forward)
    TintedStateButton forward;
    @InjectView(R.id.rewind)
    TintedStateButton rewind;
    @InjectView(R.id.play)
    TintedStateButton play;
    @InjectView(R.id.record)
    TintedStateButton record;
    @InjectView(R.id.recording_settings)
    TintedStateButton recordingSettings;
    @InjectView(R.id.stop)
    TintedStateButton stop;
    @InjectView(R.id.channel_up)
    TintedStateButton channelUp;
    @InjectView(R.id.channel_down)
    TintedStateButton channelDown;
    @InjectView(R.id.last_channel)
    TintedStateButton lastChannel;
    @InjectView(R.id.simple_remote)
    TintedStateButton simpleRemote;

    /**
     * Single receiver for all button clicks. It is null by default, and each handler checks it
     * first, so clicks made before setOnRemoteControlsListener are ignored.
     */
    private OnRemoteControlsListener onRemoteControlsListener;

    /* Constructors */

    public WatchOnTvRemoteControlsView(Context context) {
        // Every constructor funnels into the three-argument one, so inflation and binding happen
        // once per instance.
        this(context, null, 0);
    }

    public WatchOnTvRemoteControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchOnTvRemoteControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Asks to fill the parent in both directions. Layout params that a parent supplies when
        // adding this view replace these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // attachToRoot is true, so the layout's children become direct children of this view. This
        // must run before ButterKnife.inject, which searches among those children for the button
        // ids.
        LayoutInflater.from(getContext()).inflate(R.layout.watch_on_tv_remote_controls, this, true);
        // Fills the twelve button fields and wires their clicks. It throws IllegalStateException
        // if any id is missing from the inflated layout.
        ButterKnife.inject(this);
    }

    /* Click handlers */

    @OnClick(R.id.skip_forward)
    public void onSkipforwardClick() {
        // The null check makes this handler a no-op while no listener is set. Every handler below
        // repeats the same guard.
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onSkipForwardClick();
        }
    }

    @OnClick(R.id.skip_back)
    public void onSkipbackClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onSkipBackClick();
        }
    }

    @OnClick(R.id.channel_down)
    public void onChannelDownClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onChannelDownClick();
        }
    }

    @OnClick(R.id.channel_up)
    public void onChannelUpClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onChannelUpClick();
        }
    }

    @OnClick(R.id.forward)
    public void onForwardClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onForwardClick();
        }
    }

    @OnClick(R.id.rewind)
    public void onRewindClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onRewindClick();
        }
    }

    @OnClick(R.id.play)
    public void onPlayClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onPlayClick();
        }
    }

    @OnClick(R.id.record)
    public void onRecordClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onRecordClick();
        }
    }

    @OnClick(R.id.recording_settings)
    public void onRecordingSettingsClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onRecordClick();
        }
    }

    @OnClick(R.id.stop)
    public void onStopClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onStopClick();
        }
    }

    @OnClick(R.id.last_channel)
    public void onLastClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onLastChannelClick();
        }
    }

    @OnClick(R.id.simple_remote)
    public void onSimpleRemoteClick() {
        if (onRemoteControlsListener != null) {
            onRemoteControlsListener.onSimpleRemoteClick();
        }
    }

    /* Public methods */

    public void setState(boolean isPlayable, boolean isRecordable, boolean isRecordingSettings) {

        // All six playback buttons follow isPlayable alone. The record pair needs both isPlayable
        // and isRecordable: setState(true, false, x) enables playback but disables both record
        // buttons.
        skipForward.setEnabled(isPlayable);
        skipBack.setEnabled(isPlayable);
        forward.setEnabled(isPlayable);
        rewind.setEnabled(isPlayable);
        play.setEnabled(isPlayable);
        stop.setEnabled(isPlayable);

        boolean isRecordStates = isPlayable && isRecordable;

        // Visibility is only updated while the record buttons are usable
        if (isRecordStates) {
            // When they are updated, exactly one of the two is shown. isRecordingSettings true
            // shows recordingSettings and hides record, and false does the reverse.
            record.setVisibility(isRecordingSettings ? View.GONE : View.VISIBLE);
            recordingSettings.setVisibility(isRecordingSettings ? View.VISIBLE : View.GONE);
        }
        // Enabled state changes on every call, unlike visibility. Passing false leaves whichever
        // button was last shown visible but disabled.
        record.setEnabled(isRecordStates);
        recordingSettings.setEnabled(isRecordStates);
    }

    public void setIsPlaying(boolean isOnPlay) {
        if (isOnPlay) {
            // The icon shows the action the next tap offers: pause while playing, play otherwise.
            // It does not change which callback the tap fires.
            play.setImageResource(R.drawable.ic_action_pause_dark);
        } else {
            play.setImageResource(R.drawable.ic_action_play_dark);
        }
    }

    public void setOnRemoteControlsListener(OnRemoteControlsListener remoteControlsListener) {
        // Replaces any previous listener. Passing null makes every click a no-op again.
        this.onRemoteControlsListener = remoteControlsListener;
    }


    /* Listener */

    public interface OnRemoteControlsListener {
        public void onSkipForwardClick();
        public void onSkipBackClick();
        public void onChannelDownClick();
        public void onChannelUpClick();
        public void onForwardClick();
        public void onRewindClick();
        public void onPlayClick();
        public void onRecordClick();
        public void onStopClick();
        public void onLastChannelClick();
        public void onSimpleRemoteClick();
    }

}
