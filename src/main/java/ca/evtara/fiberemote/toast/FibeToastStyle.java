package ca.evtara.fiberemote.toast;

import de.keyboardsurfer.android.widget.crouton.Style;

public enum FibeToastStyle
{
    INFO( FibeCroutonStyle.INFO ),
    WARNING( FibeCroutonStyle.WARNING );

    private final Style croutonStyle;

    /**
     * Each constant wraps the matching prebuilt style from FibeCroutonStyle.
     */
    private FibeToastStyle( Style croutonStyle )
    {
        this.croutonStyle = croutonStyle;
    }

    public Style getCroutonStyle()
    {
        return croutonStyle;
    }

    /**
     * Return the android style value of the toast style
     * @param style     the toast style
     * @return          the matching style, INFO by default
     */
    public static FibeToastStyle valueOf( Toast.Style style )
    {
        FibeToastStyle fibeToastStyle;
        switch ( style )
        {
            case INFO:
                fibeToastStyle = FibeToastStyle.INFO;
                break;
            case WARNING:
                fibeToastStyle = FibeToastStyle.WARNING;
                break;
            default:
                fibeToastStyle = FibeToastStyle.INFO;
                break;
        }
        return fibeToastStyle;
    }
}
