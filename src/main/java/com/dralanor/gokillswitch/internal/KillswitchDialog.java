/*
 * Builds and shows an AlertDialog from a KillswitchInfo: its message, a negative button for
 * cancel-type entries and a positive button for URL-type entries, which passes the entry's URL to
 * IntentUtil.openAppInPlaystore. Each click or cancel ends in either dismiss, which closes the
 * dialog and reports onDismiss, or kill, which reports onKill and then ends the app's own process.
 * Which of the two runs depends only on whether the info's action is kill. Set the callback before
 * show() to hear the outcome.
 */
package com.dralanor.gokillswitch.internal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class KillswitchDialog {
    public interface KillswitchCallback {
        void onDismiss();
        void onKill();
    }

    private final KillswitchInfo info;
    private final Context context;
    private final int theme;

    /**
     * Optional; when null, dismiss and kill still run but report nothing.
     */
    private KillswitchCallback callback;

    public KillswitchDialog(Context context, KillswitchInfo info, int theme) {
        this.context = context;
        this.info = info;
        this.theme = theme;
    }

    /**
     * Returns this so it can be chained before show().
     */
    public KillswitchDialog callback(KillswitchCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = ThemedAlertDialogBuilder.createBuilder(context, theme);

        // Shared by cancel-type buttons: under a kill action even the cancel button ends the
        // process.
        DialogInterface.OnClickListener onCancelClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (info.isKill()) {
                    kill();
                } else {
                    dismiss(dialog);
                }
            }
        };

        builder.setMessage(info.getMessage());
        if (info.getButtons() != null) {
            // Entries of other types are skipped; the builder holds one negative and one positive
            // button, so a later entry of the same type replaces an earlier one.
            for (final KillswitchInfo.Button button : info.getButtons()) {
                if (button.isCancel()) {
                    builder.setNegativeButton(button.getLabel(), onCancelClick);
                } else if (button.isUrl()) {
                    builder.setPositiveButton(button.getLabel(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IntentUtil.openAppInPlaystore(context, button.getUrl());
                            if (info.isKill()) {
                                kill();
                            } else {
                                dismiss(dialog);
                            }
                        }
                    });
                }
            }
        }

        Dialog dialog = builder.create();
        // A cancel by back key or outside tap follows the action; for any other action no listener
        // is set and cancelling reports nothing.
        if (info.isKill()) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    kill();
                }
            });
        } else if (info.isAlert()) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dismiss(dialog);
                }
            });
        }

        dialog.show();
    }

    /**
     * Closes the dialog before reporting, so the callback sees it already gone.
     */
    private void dismiss(DialogInterface dialog) {
        dialog.dismiss();
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /**
     * onKill is reported first because nothing after killProcess runs once the process ends.
     */
    private void kill() {
        if (callback != null) {
            callback.onKill();
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
