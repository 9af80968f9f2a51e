package ca.evtara.fiberemote.admin;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import ca.evtara.fiberemote.internal.BaseFragmentActivity;

import java.io.File;

/**
 * Lists the files of the application's data folder (files, cache, preferences, databases) with
 * their sizes.
 */
public class FileSystemDebugActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StringBuilder listing = new StringBuilder();
        listFiles(getFilesDir().getParentFile(), "", listing);

        TextView listingView = new TextView(this);
        listingView.setTextIsSelectable(true);
        listingView.setText(listing);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(listingView);
        setContentView(scrollView);
    }

    private static void listFiles(File file, String indent, StringBuilder listing)
    {
        if (file.isDirectory())
        {
            listing.append(indent).append(file.getName()).append("/\n");
            File[] children = file.listFiles();
            if (children != null)
            {
                for (File child : children)
                {
                    listFiles(child, indent + "  ", listing);
                }
            }
        }
        else
        {
            listing.append(indent).append(file.getName()).append(" (").append(file.length()).append(" bytes)\n");
        }
    }
}
