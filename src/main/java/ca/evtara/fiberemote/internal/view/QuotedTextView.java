/*
 * Auto-fitting text view that wraps non-empty text in double quotes. When the first line is
 * ellipsized, it rebuilds the text so that the closing quote still follows the ellipsis.
 * setQuotingEnabled turns both behaviours off.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.view.AutofitTextView;

public class QuotedTextView extends AutofitTextView {

    private boolean quotingEnabled = true;

    public QuotedTextView(Context context) {
        super(context);
    }

    public QuotedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
            // The finally block recycles the TypedArray even if reading the attribute throws.
            try {
                // Reads the attribute at index 2 of the AutofitTextView styleable, with false as
                // the default.
                boolean shouldSizeToFit = attributes.getBoolean(2, false);
                setSizeToFit(shouldSizeToFit);
            } finally {
                attributes.recycle();
            }
        }
    }

    public QuotedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null, empty or unquoted text is passed through unchanged.
        if (quotingEnabled && text != null && text.length() > 0) {
            super.setText("\"" + text + "\"", type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Workaround for when text is ellipsized, we want to keep the quote of the end
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The check uses only the first line's ellipsis count, so only single-line ellipsizing is
        // handled.
        if (quotingEnabled && getLayout() != null && getLayout().getEllipsisCount(0) > 0 && getText().length()!=0) {
            int ellipsisStart = getLayout().getEllipsisStart(0);
            // Math.max keeps the end index at least 1, so subSequence(1, ...) cannot get an end
            // below its start when the ellipsis begins at index 0.
            int charEllipsisStart = Math.max(1, ellipsisStart);
            // Example: shown text "Hello world" in quotes, ellipsized at index 6. Dropping the
            // opening quote gives Hello plus an ellipsis, and setText adds the quotes again, so
            // the closing quote follows the ellipsis.
            setText(getText().subSequence(1, charEllipsisStart) + "\u2026");
        }
    }

    /**
     * Affects only later setText and layout calls; the current text is not rewritten.
     */
    public void setQuotingEnabled(boolean quotingEnabled) {
        this.quotingEnabled = quotingEnabled;
    }
}
