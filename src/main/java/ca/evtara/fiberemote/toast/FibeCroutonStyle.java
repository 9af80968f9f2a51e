package ca.evtara.fiberemote.toast;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Holds the crouton styles used by FibeToastStyle. INFO and WARNING share the same configuration,
 * height and text appearance, and differ only in background color.
 */
public final class FibeCroutonStyle
{
    public static final Style INFO;
    public static final Style WARNING;

    static
    {
        Configuration configuration =
                new Configuration.Builder().setInAnimation( 2130968583 ).setOutAnimation( 2130968582 ).build();
        INFO =
                new Style.Builder().setBackgroundColor( 2131296272 ).setHeightDimensionResId( 2131362095 )
                        .setTextAppearance( 2131558555 ).setConfiguration( configuration ).build();

        WARNING =
                new Style.Builder().setBackgroundColor( 2131296354 ).setHeightDimensionResId( 2131362095 )
                        .setTextAppearance( 2131558555 ).setConfiguration( configuration ).build();
    }

    private FibeCroutonStyle()
    {
    }
}
