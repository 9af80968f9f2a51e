/*
 * Search field made of an icon, a text box, a clear button and a focus-stealing view, configurable
 * from XML and reporting user actions to one optional listener. The constructor reads the
 * styleable values into fields and inflates the layout. onFinishInflate then injects the children,
 * attaches text, editor and touch listeners, hides the clear button and applies the stored values.
 * Typing toggles the clear button and is forwarded, the keyboard's search action closes the
 * keyboard and reports the query, and the clear button empties the text.
 */
package ca.evtara.fiberemote.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;

import com.dralanor.coffeeshop.crema.util.BaseTextWatcher;
import com.dralanor.coffeeshop.crema.view.ViewHelper;

public class SimpleSearchBoxView extends RelativeLayout {

    /**
     * Callbacks raised by the box; every call site checks for null, so with no listener set the
     * events are dropped.
     */
    public interface SimpleSearchBoxEventListener {
        void onSearchPerformed(String searchString);
        void onTextChanged(String s);
        void onClearTextButtonClick();
        void onSearchBoxFocused();

    }

    @InjectView(R.id.simple_search_image)
    ImageView searchImage;

    @InjectView(R.id.simple_search_text)
    TextView searchText;

    @InjectView(R.id.simple_search_clear_button)
    TintedStateButton searchClearButton;

    @InjectView(R.id.stealer_focus)
    View focusStealer;

    /**
     * Values read from XML in init are kept here until onFinishInflate, because the children they
     * configure exist only after inflation and injection.
     */
    private Drawable searchImageDrawable;
    private String placeholder;
    private int clearSearchButtonSize;
    private int clearSearchButtonTint;
    /**
     * Only one listener is held; setListener replaces the previous one and null silences all
     * callbacks.
     */
    private SimpleSearchBoxEventListener simpleSearchBoxEventListener;

    public SimpleSearchBoxView(Context context) {
        this(context, null);
    }

    public SimpleSearchBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleSearchBoxView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, context.obtainStyledAttributes(attrs, R.styleable.SimpleSearchBox));
    }

    /**
     * Index 0 is read as the icon, 1 as the placeholder, 2 as the clear-button size and 3 as its
     * tint; these must match the SimpleSearchBox styleable order, and all reads must finish before
     * recycle.
     */
    private void init(Context context, TypedArray a) {
        searchImageDrawable = a.getDrawable(0);
        if (searchImageDrawable == null) {
            searchImageDrawable = ContextCompat.getDrawable(getContext(), R.drawable.select_search);
        }

        // May be null, in which case configureFromXmlValues leaves the layout's own hint in place.
        placeholder = a.getString(1);

        // Without an XML size the clear button falls back to the search-icon size dimension.
        clearSearchButtonSize = a.getDimensionPixelSize(2, getResources().getDimensionPixelSize(R.dimen.simple_search_box_search_icon_size));
        clearSearchButtonTint = a.getColor(3, ContextCompat.getColor(getContext(),R.color.search_box_bg));

        setBackgroundResource(R.drawable.search_box_bg);
        a.recycle();

        // The children are added under this view here but only bound later in onFinishInflate.
        inflate(context, R.layout.simple_search_box_view_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
        attachListeners();

        // The button stays hidden until the text watcher sees at least one character.
        searchClearButton.setVisibility(INVISIBLE);

        // This must run after injection because it writes to the injected children.
        configureFromXmlValues();
    }

    private void attachListeners() {
        // onTextChanged shows the clear button while text is non-empty: going from "ab" to "a"
        // keeps it visible, from "a" to "" hides it. afterTextChanged forwards the full text,
        // including the empty string set by the clear button.
        searchText.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (simpleSearchBoxEventListener != null) {
                    simpleSearchBoxEventListener.onTextChanged(editable.toString());
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                searchClearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed; returning false for other actions lets the
                // TextView apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ViewHelper.closeSoftInput(searchText);
                    if (simpleSearchBoxEventListener != null) {
                        simpleSearchBoxEventListener.onSearchPerformed(getSearchString());
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reporting only on ACTION_DOWN gives one call per tap rather than one per move;
                // returning false lets the text view still handle the touch and take focus.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && simpleSearchBoxEventListener != null) {
                    simpleSearchBoxEventListener.onSearchBoxFocused();
                }
                return false;
            }
        });
    }

    private void configureFromXmlValues() {
        searchImage.setImageDrawable(searchImageDrawable);
        if (placeholder != null) {
            searchText.setHint(placeholder);
        }

        searchClearButton.setTintColor(clearSearchButtonTint);
        // Reusing the params from the layout keeps its other settings while forcing a square of
        // the configured size.
        ViewGroup.LayoutParams clearBtnLayoutParams = searchClearButton.getLayoutParams();
        clearBtnLayoutParams.width = clearSearchButtonSize;
        clearBtnLayoutParams.height = clearSearchButtonSize;
        searchClearButton.setLayoutParams(clearBtnLayoutParams);
    }

    @OnClick(R.id.simple_search_clear_button)
    public void onSimpleSearchClearButton() {
        searchText.setText("");
        if (simpleSearchBoxEventListener != null) {
            simpleSearchBoxEventListener.onClearTextButtonClick();
        }
    }

    public String getSearchString() {
        return searchText.getText().toString();
    }

    public TextView getSearchTextView() {
        return searchText;
    }

    /**
     * Both icon setters override the XML icon applied at inflation.
     */
    public void setSearchImage(final int searchImageResourceId) {
        searchImage.setImageResource(searchImageResourceId);
    }

    public void setSearchImage(final Drawable searchImageDrawable) {
        searchImage.setImageDrawable(searchImageDrawable);
    }

    public void setPlaceholder(int placeholderResourceId) {
        // Resolves the resource to a string in the current configuration and reuses the String
        // overload.
        setPlaceholder(getResources().getString(placeholderResourceId));
    }

    public void setPlaceholder(String placeholderText) {
        searchText.setHint(placeholderText);
    }

    public void setListener(SimpleSearchBoxEventListener simpleSearchBoxEventListener) {
        this.simpleSearchBoxEventListener = simpleSearchBoxEventListener;
    }

    public void hideKeyboard() {
        // Set this empty view focus so that the edit text don't gain focus when the keyboard just closed as it
        // reopens the keyboard.
        focusStealer.requestFocus();

        ViewHelper.closeSoftInput(searchText);
    }
}
