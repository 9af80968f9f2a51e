package com.dralanor.gokillswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dralanor.gokillswitch.internal.KillswitchInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The kill switch engaged as the app's activity engages it: the api hands over the info built from
 * the alert, and the decision follows its action.
 */
@RunWith(RobolectricTestRunner.class)
public class KillswitchTest {
    private final List<String> events = new ArrayList<>();

    private final Killswitch.KillswitchCallback callback = new Killswitch.KillswitchCallback() {
        @Override
        public void onKill() {
            events.add("kill");
        }

        @Override
        public void onOk() {
            events.add("ok");
        }

        @Override
        public void onAlert() {
            events.add("alert");
        }
    };

    @After
    public void tearDown() {
        Killswitch.getInstance().removeCallback(callback);
    }

    private static KillswitchInfo info(KillswitchAction action, String message) {
        KillswitchInfo info = new KillswitchInfo();
        info.setAction(action);
        info.setMessage(message);
        KillswitchInfo.Button cancel = new KillswitchInfo.Button();
        cancel.setType(KillswitchButtonType.CANCEL);
        cancel.setLabel("Continue");
        info.setButtons(Collections.singletonList(cancel));
        return info;
    }

    private void engage(final KillswitchInfo info) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Killswitch.getInstance().engage(activity, new KillswitchApi() {
            @Override
            public void startKillSwitchRequest(KillSwitchCallback apiCallback) {
                apiCallback.onKillSwitchInfoReceived(info);
            }
        }, 0, callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void okShowsNothingAndReportsOk() {
        engage(info(KillswitchAction.OK, "unused"));

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Collections.singletonList("ok"), events);
    }

    @Test
    public void alertShowsTheMessageAndItsButtonDismissesAndReportsAlert() {
        engage(info(KillswitchAction.ALERT, "Service notice"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Service notice", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("alert"), events);
    }

    @Test
    public void killReportsKillAndEndsTheProcessWhenTheDialogIsLeft() {
        engage(info(KillswitchAction.KILL, "Update required"));

        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("kill"), events);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
