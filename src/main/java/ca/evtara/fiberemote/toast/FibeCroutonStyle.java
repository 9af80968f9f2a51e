/*
 * Two crouton styles, used by FibeToastStyle, that share height, text appearance and animations
 * and differ only by background color.
 */
package ca.evtara.fiberemote.toast;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;
import ca.evtara.fiberemote.R;

public final class FibeCroutonStyle
{
    public static final Style INFO;
    public static final Style WARNING;

    static
    {
        // One Configuration object is shared by both styles, so changing it changes both.
        Configuration configuration =
                new Configuration.Builder().setInAnimation( 2130968583 ).setOutAnimation( 2130968582 ).build();
        INFO =
                new Style.Builder().setBackgroundColor( R.color.dynamic_content_panels_refresh_layout_refresh_color ).setHeightDimensionResId( R.dimen.fibe_crouton_style_height )
                        .setTextAppearance( R.style.fibe_crouton_style_text_appearance ).setConfiguration( configuration ).build();

        WARNING =
                new Style.Builder().setBackgroundColor( R.color.fibe_crouton_style_background ).setHeightDimensionResId( R.dimen.fibe_crouton_style_height )
                        .setTextAppearance( R.style.fibe_crouton_style_text_appearance ).setConfiguration( configuration ).build();
    }

    private FibeCroutonStyle()
    {
    }
}
