/*
 * Describes one action button on a card: its Type, whether it is enabled, separate action and
 * image types, and a label for dynamic buttons. Regular buttons use one Type for all three roles
 * and keep a null label, while createNewDynamicButton makes a DYNAMIC button whose action and
 * image types can differ and which carries its own label.
 */
package ca.evtara.fiberemote.card.cardbutton;

public class CardButton
{
    private String label;
    private final boolean enabled;
    private final Type type;
    /**
     * Not final so createNewDynamicButton can overwrite them after the constructor has copied type
     * into both.
     */
    private Type actionType;
    private Type imageType;

    public enum Type
    {
        WATCH_ON_TV,
        PLAY_ON_DEVICE,
        FAVORITE,
        REMINDER,
        DELETE,
        RECORD,
        RECORD_SETTINGS,
        RECORD_SERIES,
        WATCHLIST,
        REMOVE_FROM_WATCHLIST,
        UNLOCK,
        DYNAMIC
    }

    public CardButton(Type type, boolean enabled)
    {
        this.enabled = enabled;
        this.type = type;
        this.actionType = type;
        this.imageType = type;
    }

    public CardButton(Type type)
    {
        this(type, true);
    }

    public static CardButton createNewDynamicButton(Type actionType, Type imageType, String label, boolean enabled)
    {
        CardButton cardButton = new CardButton(Type.DYNAMIC, enabled);
        cardButton.label = label;
        cardButton.actionType = actionType;
        cardButton.imageType = imageType;
        return cardButton;
    }

    public String getLabel()
    {
        return label;
    }

    public Type getImageType()
    {
        return imageType;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public Type getType()
    {
        return type;
    }

    public Type getActionType()
    {
        return actionType;
    }
}
