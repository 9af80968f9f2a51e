/*
 * Compound view showing a tinted image button above a caption, filled from a CardButton model.
 * Every constructor runs init, which inflates the layout into this view and injects both children
 * before applying size, margins and centring. setCardButton then takes icon, label and tint from
 * CardHelper, and for a disabled button greys the caption, swaps the background and blocks clicks.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.CardHelper;
import ca.evtara.fiberemote.core.card.cardbutton.CardButton;

public class CardButtonView extends LinearLayout {

    @InjectView(R.id.card_button)
    TintedStateButton button;

    @InjectView(R.id.card_button_text)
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

    /**
     * Inflation must precede ButterKnife.inject, because the injector looks the button and caption
     * up among the inflated children and throws if they are absent.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_button_view, this);
        ButterKnife.inject(this);
        setOrientation(VERTICAL);
        // Width comes from the button-height dimension while height wraps the content; top and
        // right margins come from dimension resources. A parent that assigns its own params
        // replaces these.
        LayoutParams layoutParams = new LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.card_fintion_button_height), LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_icons_toppadding);
        layoutParams.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.card_fintion_button_rightmargin);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
    }

    public void setCardButton(CardButton cardButton) {
        button.setImageResource(CardHelper.getButtonIconResId(cardButton));
        textView.setText(getButtonText(cardButton));
        button.setTintResId(CardHelper.getButtonTintResId(cardButton));
        // Only the disabled case changes state; an enabled button keeps whatever caption colour,
        // background and clickability the view already has.
        if (!cardButton.isEnabled()) {
            textView.setTextColor(ContextCompat.getColor(getContext(), CardHelper.getButtonTintDisabled()));
            button.setBackgroundResource(R.drawable.card_event_btn_bg);
            setClickable(false);
            button.setEnabled(false);
        }
    }

    private String getButtonText(CardButton cardButton) {
        return cardButton.getLabel();
    }

    public void setImageResource(int imageResource) {
        button.setImageResource(imageResource);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
