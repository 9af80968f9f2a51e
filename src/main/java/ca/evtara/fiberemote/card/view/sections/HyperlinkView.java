/*
 * Card subsection that writes a label into a bound TextView and, on click, passes the subsection's
 * target route to navigateToRoute, which reaches the navigation listener only if one was set.
 */
package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.card.cardsection.subsections.HyperlinkSubSection;

import com.dralanor.coffeeshop.crema.view.ViewHelper;

/**
 * Special view making the whole view clickable, and is used to navigate to a different route
 * when clicked.
 */
public class HyperlinkView extends CardSubSectionView<HyperlinkSubSection> {

    @InjectView(R.id.link_text)
    TextView linkText;

    public HyperlinkView(Context context) {
        super(context);
    }

    public HyperlinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HyperlinkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void doConfigure(final HyperlinkSubSection linkSubSection) {
        linkText.setText(linkSubSection.getLabel());

        // Each configure call replaces the previous listener; the click reads viewData when it
        // fires, so it follows the latest subsection, which configure stores before calling
        // doConfigure.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.blockDoubleClicks(v);
                navigateToRoute(viewData.getTargetRoute());
            }
        });
    }

    public TextView getLinkText() {
        return linkText;
    }
}
