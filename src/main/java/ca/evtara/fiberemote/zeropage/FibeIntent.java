/*
 * Opens another installed app through an implicit intent, and offers an app-store page when that
 * app cannot be used. startBellFibeApp first asks the package manager whether any activity handles
 * the action. If none does, it shows an install dialog. If one does, it checks the remote app's
 * version with the verifier and either starts the app, attaching route when present, or shows an
 * update dialog. Both dialogs open the same store URI, read from application preferences.
 */
package ca.evtara.fiberemote.zeropage;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import ca.evtara.fiberemote.FibeRemoteApplication;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.StringUtils;
import ca.evtara.fiberemote.core.fonse.EnvironmentFactory;
import ca.evtara.fiberemote.core.preferences.FonseApplicationPreferenceKeys;

public class FibeIntent {

    public static void startBellFibeApp(ZeroPageCompatibilityVerifier zeroPageCompatibilityVerifier, final Context context, String route) {
        Intent intent = new Intent();
        // NEW_TASK allows starting from a non-Activity context. Combined with CLEAR_TASK, it
        // clears any existing task of the target activity before that activity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("ca.evtara.fiberemote.VIEW");
        final PackageManager packageManager = context.getPackageManager();
        // Resolves without launching. A null result means no installed activity handles the
        // action, which selects the install dialog instead of letting startActivity throw
        // ActivityNotFoundException.
        final ComponentName componentName = intent.resolveActivity(packageManager);
        if (componentName != null) {
            // The version comes from the application's remote client, not from the package
            // manager. Only the verifier decides whether that version is accepted.
            String fibeAppVersion = FibeRemoteApplication.getInstance().getZeroPageRemoteClient().getRemoteVersion();

            if (zeroPageCompatibilityVerifier.isFibeAppVersionSupported(fibeAppVersion)) {
                // A route is attached as EXTRA_ROUTE only when it passes isNotBlank. Otherwise the
                // app starts with no route extra at all.
                if (StringUtils.isNotBlank(route)) {
                    intent.putExtra("EXTRA_ROUTE", route);
                }
                context.startActivity(intent);
            } else {
                showUpdateAppDialog(context);
            }
        } else {
            showInstallBellFibeRemoteDialog(context);
        }
    }

    /**
     * Either button dismisses the dialog, and the positive button also sends the user to the
     * store. context must be able to show a dialog window, for example an Activity.
     */
    private static void showInstallBellFibeRemoteDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(CoreLocalizedStrings.APP_BELL_FIBE_REMOTE.get())
                .setMessage(CoreLocalizedStrings.ZERO_PAGE_INSTALL_APP_DIALOG_MESSAGE.get())
                .setPositiveButton(CoreLocalizedStrings.ZERO_PAGE_INSTALL_APP_INSTALL_BUTTON_LABEL.get(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // The URI is read when the button is tapped, not when the dialog is built.
                        // Uri.parse does not validate it, and startActivity throws if no app can
                        // view it.
                        String googlePlayAppUri = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences().getString(FonseApplicationPreferenceKeys.GOOGLE_PLAY_APP_URI);
                        Intent openGooglePlayAppIntent = new Intent(Intent.ACTION_VIEW);
                        openGooglePlayAppIntent.setData(Uri.parse(googlePlayAppUri));
                        context.startActivity(openGooglePlayAppIntent);
                    }
                }).setNegativeButton(CoreLocalizedStrings.ZERO_PAGE_INSTALL_APP_CANCEL_BUTTON_LABEL.get(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown when the app is installed but its reported version fails the verifier. The positive
     * button opens the same store link as the install dialog.
     */
    private static void showUpdateAppDialog(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(CoreLocalizedStrings.ZERO_PAGE_UPDATE_APP_DIALOG_TITLE.get())
                .setMessage(CoreLocalizedStrings.ZERO_PAGE_UPDATE_APP_DIALOG_MESSAGE.get())
                .setPositiveButton(CoreLocalizedStrings.ZERO_PAGE_UPDATE_APP_UPDATE_BUTTON_LABEL.get(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        String googlePlayAppUri = EnvironmentFactory.currentServiceFactory.provideApplicationPreferences().getString(FonseApplicationPreferenceKeys.GOOGLE_PLAY_APP_URI);
                        Intent openGooglePlayAppIntent = new Intent(Intent.ACTION_VIEW);
                        openGooglePlayAppIntent.setData(Uri.parse(googlePlayAppUri));
                        context.startActivity(openGooglePlayAppIntent);
                    }
                }).setNegativeButton(CoreLocalizedStrings.ZERO_PAGE_INSTALL_APP_CANCEL_BUTTON_LABEL.get(), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
