/*
 * A vertical LinearLayout that inflates the remote-control layout into itself, binds twelve
 * TintedStateButtons through ButterKnife and relays each press to a single
 * OnRemoteControlsListener. The button fields are filled by the inject call at the end of the
 * constructor, so they are usable only once construction finishes. setState decides which
 * transport and recording buttons are enabled and which recording button is shown, and
 * setButtonState swaps the play button's image. disable and enable govern the channel buttons, and
 * simpleRemote is never disabled by any of these methods. Clicks that arrive while no listener is
 * set are dropped.
 */
package ca.evtara.fiberemote.watch.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
     * This is the single receiver for all presses. It is null until setOnRemoteControlsListener is
     * called, and every click handler checks it before calling.
     */
    private OnRemoteControlsListener onRemoteControlsListener; 

    /**
     * Both shorter constructors chain into the three-argument one, passing null attributes and
     * defStyle 0, so all setup happens there.
     */
    public WatchOnTvRemoteControlsView(Context context) {
        this(context, null);
    }

    public WatchOnTvRemoteControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchOnTvRemoteControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);            
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));        
        // attachToRoot is true, so the inflated children are added straight into this layout,
        // which is where the injector's lookups search for them.
        LayoutInflater.from(getContext()).inflate(R.layout.watch_on_tv_remote_controls_tab, this, true);
        // This must come after the inflate, because the injector throws IllegalStateException if
        // any of the twelve ids is missing from this view's children.
        ButterKnife.inject( this);        
    }

    /**
     * playable enables the six transport buttons, and recording is allowed only if playable is
     * also true. When recording is allowed, hasRecordingSettings chooses whether record or
     * recordingSettings is shown; otherwise both keep their last visibility and are only disabled.
     * For example, (true, true, true) shows recordingSettings, hides record and enables both,
     * while (false, true, true) leaves visibility alone and disables both. The channel buttons and
     * simpleRemote are untouched.
     */
    public void setState( boolean playable, boolean recordable, boolean hasRecordingSettings ) {
        skipForward.setEnabled( playable);
        skipBack.setEnabled( playable);
        forward.setEnabled( playable);
        rewind.setEnabled( playable); 
        play.setEnabled( playable);
        stop.setEnabled( playable);
        recordable = playable && recordable;

        if (recordable) {
            record.setVisibility( hasRecordingSettings ? GONE : VISIBLE);
            recordingSettings.setVisibility( hasRecordingSettings ? VISIBLE : GONE);
        }
        record.setEnabled( recordable);
        recordingSettings.setEnabled( recordable);
    }

    /**
     * true selects selector_play_play and false selects selector_play_pause. Only the play
     * button's image changes, not whether it is enabled.
     */
    public void setButtonState( boolean isPlaying) {
        if ( isPlaying) {
            play.setImageResource( R.drawable.selector_play_play);
        }
        else {
            play.setImageResource( R.drawable.selector_play_pause);
        }
    }

    public void setOnRemoteControlsListener( OnRemoteControlsListener listener) {
        this.onRemoteControlsListener = listener;
    }

    @OnClick(R.id.skip_forward)
    public void onSkipforwardClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onSkipForwardClick();
        }
    }

    @OnClick(R.id.skip_back)
    public void onSkipbackClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onSkipBackClick();
        }
    }

    @OnClick(R.id.channel_down)
    public void onChannelDownClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onChannelDownClick();
        }
    }

    @OnClick(R.id.channel_up)
    public void onChannelUpClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onChannelUpClick();
        }
    }

    @OnClick(R.id.forward)
    public void onForwardClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onForwardClick();
        }
    }

    @OnClick(R.id.rewind)
    public void onRewindClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onRewindClick();
        }
    }

    @OnClick(R.id.play)
    public void onPlayClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onPlayClick();
        }
    }

    @OnClick(R.id.record)
    public void onRecordClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onRecordClick();
        }
    }

    @OnClick(R.id.recording_settings)
    public void onRecordingSettingsClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onRecordClick();
        }
    }

    @OnClick(R.id.stop)
    public void onStopClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onStopClick();
        }
    }

    @OnClick(R.id.last_channel)
    public void onLastClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onLastChannelClick();
        }
    }

    @OnClick(R.id.simple_remote)
    public void onSimpleRemoteClick() {
        if ( onRemoteControlsListener != null) {
            onRemoteControlsListener.onSimpleRemoteClick();
        }
    }

    /**
     * The owner of this view implements this to receive button presses. The view holds at most one
     * implementation at a time.
     */
    public interface OnRemoteControlsListener {

        void onSkipForwardClick();

        void onSkipBackClick();

        void onChannelDownClick();

        void onChannelUpClick();

        void onForwardClick();

        void onRewindClick();

        void onPlayClick();

        void onRecordClick();

        void onStopClick();

        void onLastChannelClick();

        void onSimpleRemoteClick();


    }

    /**
     * Turns off every button except simpleRemote. setState(false, false, false) covers the
     * transport and recording buttons, and the three channel buttons are disabled after it.
     */
    public void disable() {
        setState( false, false, false);
        channelDown.setEnabled( false);
        channelUp.setEnabled( false);
        lastChannel.setEnabled( false);
    }

    /**
     * Re-enables only the three channel buttons. The transport and recording buttons stay disabled
     * after disable until setState is called with playable true.
     */
    public void enable() {
        channelDown.setEnabled( true);
        channelUp.setEnabled( true);
        lastChannel.setEnabled( true);
    }

}
