/*
 * Compound view that shows one card button as a tinted icon button plus a text label, inflated
 * from card_button_view into this RelativeLayout. Every constructor calls init, which inflates,
 * binds the two children and gives the view a fixed width and right gap for a LinearLayout parent.
 * setCardButton then takes the icon, label and tint from CardHelper and greys the view out when
 * the button is disabled.
 */
package ca.evtara.fiberemote.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.CardHelper;
import ca.evtara.fiberemote.card.cardbutton.CardButton;
import ca.evtara.fiberemote.view.TintedStateButton;

public class CardButtonView extends RelativeLayout {

    @InjectView(R.id.card_button_view_button)
    TintedStateButton button;
    @InjectView(R.id.card_button_view_text)
    TextView textView;

    public CardButtonView(Context context) {
        super(context);
        init();
    }

    public CardButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CardButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_button_view, this);
        ButterKnife.inject(this);
        // addView keeps a child's existing LayoutParams when the child is added without new ones,
        // so the dimen-based width and the right margin apply inside a LinearLayout row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.card_button_view_width), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_vertical_buttons_gap_between);
        setLayoutParams(params);
    }

    public void setCardButton(CardButton cardButton) {
        button.setImageResource(CardHelper.getButtonIconResId(cardButton));
        textView.setText(getButtonText(cardButton));
        button.setTintResId(CardHelper.getButtonTintResId(cardButton));

        // Only the disabled case changes state; nothing here re-enables the view or restores the
        // colour, so a view set up once as disabled stays that way.
        if (!cardButton.isEnabled()) {
            textView.setTextColor(getResources().getColor(CardHelper.getButtonTintDisabled()));
            button.setBackgroundResource(R.drawable.button_background_base);
            setClickable(false);
            button.setEnabled(false);
        }
    }

    private String getButtonText(CardButton cardButton) {
        // DYNAMIC buttons show their own label text; every other type looks up a string resource
        // through CardHelper.
        if (cardButton.getType() == CardButton.Type.DYNAMIC) {
            return cardButton.getLabel();
        } else {
            return getContext().getResources().getString(CardHelper.getButtonLabelResId(cardButton));
        }
    }

    public void setImageResource(int imageResource) {
        button.setImageResource(imageResource);
    }

    public void setTextResource(int stringResource) {
        textView.setText(stringResource);
    }
}
