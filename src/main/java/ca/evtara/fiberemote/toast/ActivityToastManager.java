/*
 * Shows toasts for one activity. Between attach and detach it subscribes to the Toaster's ready
 * event and displays each toast as a crouton in the given container. The Toast style is mapped to
 * FibeToastStyle, and the crouton is posted to the UI thread. It also keeps at most one sticky
 * toast fragment, found by a fixed tag, which it adds, updates in place or removes through
 * fragment transactions.
 */
package ca.evtara.fiberemote.toast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import ca.evtara.fiberemote.R;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;
import com.dralanor.scratch.core.event.SCRATCHObservable;

public class ActivityToastManager
{
    private final FragmentActivity activity;
    private final ViewGroup croutonContainer;
    private final Toaster toaster;

    /**
     * Non-null only while subscribed; detach uses it to unsubscribe and then clears it.
     */
    private SCRATCHObservable.Token toasterToken;

    public ActivityToastManager( FragmentActivity activity, ViewGroup croutonContainer, Toaster theToaster )
    {
        this.activity = activity;
        this.croutonContainer = croutonContainer;
        this.toaster = theToaster;
    }

    public void attach()
    {
        toasterToken = toaster.onToastReady().subscribe( new SCRATCHObservable.Callback<Toast>()
        {
            @Override
            public void onEvent( SCRATCHObservable.Token token, Toast toast )
            {
                displayToast( toast );
            }
        } );
    }

    public void detach()
    {
        if ( toasterToken != null )
        {
            toasterToken.unsubscribe();
            toasterToken = null;
        }
    }

    public void displayToast( final String message, final FibeToastStyle style )
    {
        // Posting to the UI thread lets this be called from any thread, including from toaster
        // events.
        ThreadUtil.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                FibeToast.showCrouton( activity, message, style, croutonContainer );
            }
        } );
    }

    public void displayToast( int messageResId, FibeToastStyle style )
    {
        // Resolves the string resource and then takes the same path as the String overload.
        this.displayToast( activity.getResources().getString( messageResId ), style );
    }

    public void displayStickyToast( String message, int imageResId )
    {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        // These animation resource ids are the same literals used in hideStickyToast and
        // FibeCroutonStyle.
        ft.setCustomAnimations( 2130968583, 2130968582 );

        // The tag and container passed here must match the tag that hideStickyToast looks up.
        replaceOrShowAndUpdateStickyToastFragment( ft, "STICKY_TOAST_TAG", R.id.stickyToast, message, imageResId );
        // commitAllowingStateLoss does not throw after the activity state is saved, unlike the
        // plain commit used in hideStickyToast.
        ft.commitAllowingStateLoss();
    }

    public void hideStickyToast()
    {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag( "STICKY_TOAST_TAG" );

        if ( f != null )
        {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations( 2130968583, 2130968582 );
            ft.remove( f );
            ft.commit();
        }
    }

    /**
     * Reuses a fragment already under the tag, updating its message and image and showing it.
     * Otherwise a new instance replaces whatever occupies the container. Either way the caller
     * commits the transaction.
     */
    private void replaceOrShowAndUpdateStickyToastFragment( FragmentTransaction ft, String tag, int container, String message, int imageResId )
    {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag( tag );

        if ( f != null && f instanceof StickyToastFragment )
        {
            StickyToastFragment stickyToast = (StickyToastFragment)f;
            stickyToast.setMessageAndImageResId( message, imageResId );
            ft.show( f );
        }
        else
        {
            f = StickyToastFragment.newInstance( message, imageResId );
            ft.replace( container, f, tag );
        }
    }


    public void displayToast( Toast toast )
    {
        // FibeToastStyle.valueOf(Toast.Style) maps INFO and WARNING one to one and falls back to
        // INFO for anything else.
        this.displayToast( toast.getMessage(), FibeToastStyle.valueOf( toast.getStyle() ) );
    }
}
