/*
 * A drawer button for one navigation section. It inflates its own layout and binds its label.
 * setNavigationSection writes the section's text and puts a matching icon on the label's right
 * side.
 */
package ca.evtara.fiberemote.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.navigation.NavigationSection;
import ca.evtara.fiberemote.util.NavigationSectionStringMapper;

public class NavigationSectionButtonView extends LinearLayout
{
    @InjectView(R.id.label) TextView label;

    /**
     * Every constructor ends in init, so the label is bound whichever way the view is created,
     * whether from code or from XML.
     */
    public NavigationSectionButtonView(Context context)
    {
        super(context);
        init();
    }

    public NavigationSectionButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NavigationSectionButtonView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Inflates with this view as root and attached, so the layout's children become children
        // of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_section_button, this);
        // Must run after inflation, since the label only exists once the layout is attached.
        ButterKnife.inject(this);
    }

    public void setNavigationSection(NavigationSection navigationSection)
    {
        label.setText(NavigationSectionStringMapper.navigationSectionText(navigationSection));
        // The icon goes in the right slot; an id of 0 leaves that slot empty.
        label.setCompoundDrawablesWithIntrinsicBounds(0, 0, navigationSectionIcon(navigationSection), 0);
    }

    private int navigationSectionIcon(NavigationSection navigationSection) {
        int navSectionIconId;
        // Switching on a null section throws NullPointerException.
        switch (navigationSection) {
            case GUIDE:
                navSectionIconId = R.drawable.ic_nav_guide;
                break;
            case HELP:
                navSectionIconId = R.drawable.ic_nav_help;
                break;
            case HOME:
                navSectionIconId = R.drawable.ic_nav_home;
                break;
            case ON_DEMAND:
                navSectionIconId = R.drawable.ic_nav_video_on_demand;
                break;
            case RECORDINGS:
                navSectionIconId = R.drawable.ic_nav_recording;
                break;
            case SETTINGS:
                navSectionIconId = R.drawable.ic_nav_settings;
                break;
            case DOWNLOADS:
                navSectionIconId = R.drawable.ic_nav_downloads;
                break;
            // Sections without an icon, such as SEARCH or OTHER, fall here and get 0, so their
            // button shows text only.
            default:
                navSectionIconId = 0;
        }
        return navSectionIconId;
    }
}
