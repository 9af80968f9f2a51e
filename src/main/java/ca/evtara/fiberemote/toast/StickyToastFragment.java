package ca.evtara.fiberemote.toast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.evtara.fiberemote.R;

/**
 * A toast that stays until it is dismissed: an image beside a message. A tap on it asks the
 * activity to dismiss it.
 */
public class StickyToastFragment extends Fragment
{
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_IMAGE_RES_ID = "imageResId";

    private TextView messageView;
    private ImageView imageView;

    public static StickyToastFragment newInstance( String message, int imageResId )
    {
        StickyToastFragment fragment = new StickyToastFragment();
        fragment.setArguments( new Bundle() );
        fragment.setMessageAndImageResId( message, imageResId );
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = inflater.inflate( R.layout.sticky_toast, container, false );
        messageView = (TextView)view.findViewById( R.id.sticky_toast_message );
        imageView = (ImageView)view.findViewById( R.id.sticky_toast_image );
        view.setOnClickListener( new DismissStickyToastClickListener( this ) );
        showMessageAndImage();
        return view;
    }

    /**
     * The values are kept in the arguments, so a toast whose view is not created yet, or is
     * created again, shows them too.
     */
    public void setMessageAndImageResId( String message, int imageResId )
    {
        getArguments().putString( ARG_MESSAGE, message );
        getArguments().putInt( ARG_IMAGE_RES_ID, imageResId );
        if ( messageView != null )
        {
            showMessageAndImage();
        }
    }

    private void showMessageAndImage()
    {
        messageView.setText( getArguments().getString( ARG_MESSAGE ) );
        imageView.setImageResource( getArguments().getInt( ARG_IMAGE_RES_ID ) );
    }
}
