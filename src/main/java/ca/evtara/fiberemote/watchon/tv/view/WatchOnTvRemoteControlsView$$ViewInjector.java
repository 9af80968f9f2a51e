/*
 * Binds the twelve buttons of the remote-controls view. For each id it looks the view up in source
 * through the ButterKnife finder, throws if the view is absent, stores it in the matching target
 * field and sends its clicks to the matching target handler. reset nulls the same twelve fields.
 * The first missing view stops the method, so the fields bound before it stay assigned and the
 * ones after it stay untouched.
 */
package ca.evtara.fiberemote.watchon.tv.view;

import android.view.View;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.view.TintedStateButton;

public class WatchOnTvRemoteControlsView$$ViewInjector {
    /**
     * source is whatever the finder searches; when the view calls ButterKnife.inject(this), that
     * is the view itself. target is final so that the anonymous listeners below can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final ca.evtara.fiberemote.watchon.tv.view.WatchOnTvRemoteControlsView target, Object source) {
        // One View variable is reused by every block, and each block overwrites it before reading
        // it.
        View view;
        view = finder.findById(source, ca.evtara.fiberemote.R.id.skip_forward);
        // Every binding here is required. A layout without this id throws IllegalStateException at
        // once, during construction, instead of failing later on a null field.
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625654' for field 'skipForward' and method 'onSkipforwardClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The cast assumes the layout declares this id as a TintedStateButton. A view of any other
        // type throws ClassCastException here, before the listener is attached.
        target.skipForward = (TintedStateButton) view;
        // The listener calls the handler on target and ignores p0, so any click on this view
        // reaches onSkipforwardClick. That handler does nothing while no OnRemoteControlsListener
        // is set.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onSkipforwardClick();
                    }
                });
        // Same four steps for skip-back: look up, require, assign the field, route clicks to
        // onSkipbackClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.skip_back);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625652' for field 'skipBack' and method 'onSkipbackClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.skipBack = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onSkipbackClick();
                    }
                });
        // Fast-forward button, with clicks going to onForwardClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.forward);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625655' for field 'forward' and method 'onForwardClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.forward = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onForwardClick();
                    }
                });
        // Rewind button, with clicks going to onRewindClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.rewind);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625651' for field 'rewind' and method 'onRewindClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.rewind = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onRewindClick();
                    }
                });
        // Play button. Its icon is later swapped by setIsPlaying, but its click always goes to
        // onPlayClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.play);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625653' for field 'play' and method 'onPlayClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.play = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onPlayClick();
                    }
                });
        // Record button, routed to onRecordClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.record);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625658' for field 'record' and method 'onRecordClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.record = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onRecordClick();
                    }
                });
        // Recording-settings button. setState shows it in place of record, so both must be present
        // in the layout.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.recording_settings);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625659' for field 'recordingSettings' and method 'onRecordingSettingsClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.recordingSettings = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onRecordingSettingsClick();
                    }
                });
        // Stop button, routed to onStopClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.stop);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625660' for field 'stop' and method 'onStopClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.stop = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onStopClick();
                    }
                });
        // Channel-up button, routed to onChannelUpClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.channel_up);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625662' for field 'channelUp' and method 'onChannelUpClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelUp = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onChannelUpClick();
                    }
                });
        // Channel-down button, routed to onChannelDownClick.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.channel_down);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625656' for field 'channelDown' and method 'onChannelDownClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.channelDown = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onChannelDownClick();
                    }
                });
        // The field is lastChannel but the handler is onLastClick. The target must declare both
        // under exactly these names, or this class does not compile against it.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.last_channel);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625657' for field 'lastChannel' and method 'onLastClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.lastChannel = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onLastClick();
                    }
                });
        // Simple-remote button, the last binding. Reaching the end means all twelve fields are set
        // and all twelve listeners are attached.
        view = finder.findById(source, ca.evtara.fiberemote.R.id.simple_remote);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131625661' for field 'simpleRemote' and method 'onSimpleRemoteClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.simpleRemote = (TintedStateButton) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0) {
                        target.onSimpleRemoteClick();
                    }
                });
    }

    /**
     * Drops only the target's references to the buttons. The click listeners set in inject stay
     * attached to the views themselves.
     */
    public static void reset(ca.evtara.fiberemote.watchon.tv.view.WatchOnTvRemoteControlsView target) {
        target.skipForward = null;
        target.skipBack = null;
        target.forward = null;
        target.rewind = null;
        target.play = null;
        target.record = null;
        target.recordingSettings = null;
        target.stop = null;
        target.channelUp = null;
        target.channelDown = null;
        target.lastChannel = null;
        target.simpleRemote = null;
    }
}
