package ca.evtara.fiberemote.toast;

import android.app.Activity;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;

/**
 * A thin wrapper for croutons.
 * Features :
 * <ul>
 * <li>Prevent displaying the same message at the same time</li>
 * </ul>
 */
public final class FibeToast
{
    /**
     * Static, so deduplication spans all activities. Holds the text of the latest crouton shown
     * and is cleared when any crouton is removed, or by clearMessage.
     */
    private static String currentCroutonMessage;
    private static LifecycleCallback lifecycleCallback = new LifecycleCallback()
    {

        @Override
        public void onDisplayed()
        {
            // Do nothing
        }

        @Override
        public void onRemoved()
        {
            currentCroutonMessage = null;
        }
    };

    private FibeToast()
    {

    }

    /**
     * Wrap {@link de.keyboardsurfer.android.widget.crouton.Crouton#showText(android.app.Activity, CharSequence, Style, ViewGroup)}
     * with the following features.
     *
     * <ul>
     * <li>Prevent displaying the same message at the same time</li>
     * </ul>
     *
     * @param activity  The activity to show the crouton in.
     * @param text      The text you want to display.
     * @param croutonStyle   The Style of the Crouton.
     * @param viewGroup The ViewGroup which shall be used for displaying the Crouton.
     * @see Crouton
     */
    public static void showCrouton( Activity activity, CharSequence text, FibeToastStyle croutonStyle, ViewGroup viewGroup )
    {
        // Skips text equal to the tracked one, whatever the style. A null text is compared as
        // "null".
        if ( !String.valueOf( text ).equals( currentCroutonMessage ) )
        {
            Crouton crouton = Crouton.makeText( activity, text, croutonStyle.getCroutonStyle(), viewGroup );
            crouton.setLifecycleCallback( lifecycleCallback );
            crouton.show();
            currentCroutonMessage = String.valueOf( text );
        }
    }

    public static void showCrouton( Activity activity, String text, FibeToastStyle croutonStyle )
    {
        // Unlike the other overload, a null text throws NullPointerException here.
        if ( !text.equals( currentCroutonMessage ) )
        {
            Crouton crouton = Crouton.makeText( activity, text, croutonStyle.getCroutonStyle(), R.id.crouton_container );
            crouton.setLifecycleCallback( lifecycleCallback );
            crouton.show();
            currentCroutonMessage = text;
        }
    }

    @SuppressWarnings( "unused" )
    public static void clearMessage()
    {
        currentCroutonMessage = null;
    }
}
