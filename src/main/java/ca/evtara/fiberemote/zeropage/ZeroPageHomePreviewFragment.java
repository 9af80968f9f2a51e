package ca.evtara.fiberemote.zeropage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ca.evtara.fiberemote.R;

/**
 * The page after the zero page: the launcher's picture of its home screen, shown while the user
 * swipes to it. It needs nothing from the application graph, so the bootstrap pager shows it too.
 */
public class ZeroPageHomePreviewFragment extends Fragment
{
    /**
     * The file ZeroPageActivity watches; it is read again whenever the page is built.
     */
    private static final String HOME_SCREEN_PICTURE = "/homescreen.png";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final ImageView preview = (ImageView) inflater.inflate(R.layout.fragment_zero_page_home_preview, container, false);
        // Null when the file is missing or holds no picture; the page then stays empty.
        preview.setImageBitmap(BitmapFactory.decodeFile(HOME_SCREEN_PICTURE));
        return preview;
    }
}
