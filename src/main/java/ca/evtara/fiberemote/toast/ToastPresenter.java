/*
 * Shows toasts from a Toaster as Snackbars on the given view, subscribing to both toast streams on
 * the UI dispatch queue when attached. Regular toasts come from one stream, and sticky toasts from
 * another in which null means "clear". currentMessage keeps the message already on screen from
 * being shown twice. A non-null stickySnackbar blocks regular toasts. Dismiss callbacks reset
 * these fields, and createSnackbar builds both kinds, with colour from the toast style and an
 * optional action button.
 */
package ca.evtara.fiberemote.toast;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.attachable.impl.AttachableOnce;
import ca.evtara.fiberemote.core.dynamic.ui.MetaButton;
import ca.evtara.fiberemote.core.toast.Toast;
import ca.evtara.fiberemote.core.toast.Toaster;

import com.dralanor.scratch.core.SCRATCHStringUtils;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHObservableUtil;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

/**
 * Toast Presenter / UI Helper class.
 */
public class ToastPresenter extends AttachableOnce {

    private final Context context;
    private final View view;
    private final Toaster toaster;
    /**
     * Non-null while a sticky snackbar is tracked; regular toasts are dropped, not queued, while
     * it is set.
     */
    private Snackbar stickySnackbar;
    /**
     * Message of the snackbar on screen, compared against new toasts to skip duplicates; null
     * after dismissal.
     */
    private String currentMessage;

    public ToastPresenter(Context context, View view, Toaster toaster) {
        this.context = context;
        this.view = view;
        this.toaster = toaster;
    }

    @Override
    public void doAttach(SCRATCHSubscriptionManager subscriptionManager) {
        super.doAttach(subscriptionManager);
        // Both subscriptions deliver on the UI dispatch queue and are owned by the manager, so
        // their lifetime ends with the attachment.
        subscriptionManager.add(toaster.onToastReady().subscribe(onToastReady(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(toaster.stickyToast().subscribe(onStickyToastReady(), UiThreadDispatchQueue.getSharedInstance()));
    }

    private SCRATCHObservable.Callback<Toast> onStickyToastReady() {
        return new SCRATCHObservable.Callback<Toast>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Toast toast) {
                // A null sticky toast dismisses the tracked sticky snackbar, but only if it is
                // still shown or queued.
                if (toast == null) {
                    if (stickySnackbar != null && stickySnackbar.isShownOrQueued()) {
                        stickySnackbar.dismiss();
                        stickySnackbar = null;
                    }
                } else {
                    displayStickyToast(toast);
                }
            }
        };
    }

    private SCRATCHObservable.Callback<Toast> onToastReady() {
        return new SCRATCHObservable.Callback<Toast>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Toast toast) {
                displayToast(toast);
            }
        };
    }

    private void displayStickyToast(Toast toast) {
        String toastMessage = toast.getMessage();
        // String.valueOf turns a null message into "null", which never equals currentMessage while
        // that is null, so a null message is always shown. Example: "Saved" arriving twice in a
        // row shows once.
        if (!String.valueOf(toastMessage).equals(currentMessage)) {
            currentMessage = toastMessage;
            stickySnackbar = createSnackbar(toast);
            // On dismissal of the tracked (or cleared) sticky snackbar both fields are cleared, so
            // the same message can be shown again and regular toasts are no longer suppressed.
            stickySnackbar.setCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    // A late dismissal of an older, replaced snackbar doesn't match, so it leaves
                    // the newer snackbar's fields in place.
                    if (stickySnackbar == null || stickySnackbar == snackbar) {
                        currentMessage = null;
                        stickySnackbar = null;
                    }
                }
            });
            stickySnackbar.show();
        }
    }

    private Snackbar createSnackbar(Toast toast) {
        // Only the STICKY style stays until dismissed; every other style uses LENGTH_SHORT.
        final boolean isSticky = toast.getStyle() == Toast.Style.STICKY;
        Snackbar snackbar = Snackbar.make(view, toast.getMessage(), isSticky ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_SHORT);
        MetaButton action = toast.getAction();
        snackbar.getView().setBackgroundColor(getBackgroundColor(context, toast.getStyle()));

        if (action != null) {
            String buttonText = SCRATCHObservableUtil.capture(action.text()).get();
            // An action with empty text adds no button and keeps the default line limit.
            if (SCRATCHStringUtils.isNotEmpty(buttonText)) {
                // Snackbar dismisses itself on any action click, so tapping this no-op button only
                // closes the snackbar.
                snackbar.setAction(buttonText, new UselessOnClickListener());
                snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.fibe_green));
                // With an action present, the message may wrap to three lines.
                setSnackbarMaxLines(snackbar, 3);
            }
        }
        return snackbar;
    }

    private void setSnackbarMaxLines(Snackbar snackbar, int maxLines) {
        // Finds the message view through the support library's own id, then allows between 1 and
        // maxLines lines.
        TextView snackbarTextView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        snackbarTextView.setMinLines(1);
        snackbarTextView.setMaxLines(maxLines);
    }

    private void displayToast(Toast toast) {
        // Regular toasts are dropped entirely while a sticky snackbar is tracked.
        if (stickySnackbar == null) {
            final String toastMessage = toast.getMessage();
            if (!String.valueOf(toastMessage).equals(currentMessage)) {
                currentMessage = toastMessage;
                final Snackbar snackbar = createSnackbar(toast);
                snackbar.setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        // Clears currentMessage on any dismissal, so the same message can be shown
                        // again afterwards.
                        currentMessage = null;
                    }
                });
                snackbar.show();
            }
        }
    }

    /**
     * INFO and WARNING get their own colours; every other style, STICKY included, falls to the
     * grey default.
     */
    private static int getBackgroundColor(Context context, Toast.Style style) {
        int colorRes;
        switch (style) {
            case INFO:
                colorRes = R.color.toast_informative_bg_color;
                break;

            case WARNING:
                colorRes = R.color.toast_warning_bg_color;
                break;

            default:
                colorRes = R.color.fibe_grey;
                break;
        }
        return ContextCompat.getColor(context, colorRes);
    }

    private static class UselessOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // No-op: the action is only displayed
        }
    }
}
