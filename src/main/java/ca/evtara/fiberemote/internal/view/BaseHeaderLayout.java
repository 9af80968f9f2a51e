/*
 * Abstract header bar whose subclasses supply the layout it inflates into itself. It then binds
 * the receivers, search and menu buttons and forwards their clicks to an optional
 * BaseHeaderListener. A click goes from the bound on...Click method to an overridable
 * do...ButtonClick hook, which calls the listener only when one is set. configure shows or hides
 * the receivers and search buttons, and the other setters swap button images.
 */
package ca.evtara.fiberemote.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.section.header.SectionHeaderActionButton;
import ca.evtara.fiberemote.internal.listener.BaseHeaderListener;
import ca.evtara.fiberemote.view.TintedStateButton;

import com.dralanor.coffeeshop.crema.view.ViewHelper;

import java.util.List;

public abstract class BaseHeaderLayout extends LinearLayout {

    @InjectView(R.id.menu_receivers)
    TintedStateButton receiversButton;
    @InjectView(R.id.menu_search)
    TintedStateButton searchButton;
    @InjectView(R.id.menu)
    TintedStateButton menuButton;
    /**
     * Bound to the same id as menuButton; this plain View reference is used to enlarge the tap
     * area.
     */
    @InjectView(R.id.menu)
    View menu;

    /**
     * Null until setListener is called; clicks before that are dropped.
     */
    protected BaseHeaderListener listener;
    private boolean isSubNavigation = false;

    public BaseHeaderLayout(Context context) {
        super(context);
        init();
    }

    public BaseHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so getLayoutResource is called before a subclass's own field
     * initializers have run and must not depend on them.
     */
    protected void init() {
        setBackgroundResource(R.drawable.global_header_container_bkgd);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(getContext()).inflate(this.getLayoutResource(), this);
        // Injection must follow inflation because the views have to exist; a missing required view
        // makes it throw IllegalStateException.
        ButterKnife.inject(this, this);

        // Needs the menu field bound, so this must come after inject.
        ViewHelper.increaseTouchArea(menu, 20f);
    }

    protected abstract int getLayoutResource();

    public void setListener(BaseHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * True selects the handheld receivers icon, false the set-top one.
     */
    public void changeReceiversButtonState(boolean isHandheld) {
        receiversButton.setImageResource(isHandheld ? R.drawable.menu_receivers_v2
                : R.drawable.menu_receivers_settop_v2);
    }

    /**
     * In sub-navigation the menu button shows a back arrow instead of the navigation icon.
     */
    public void setSubNavigationState(boolean isSubNavigation) {
        this.isSubNavigation = isSubNavigation;
        menuButton.setImageResource(isSubNavigation ? R.drawable.menu_navigation_back_v2
                : R.drawable.menu_navigation_v2);
    }

    @OnClick({R.id.menu_receivers})
    void onReceiversClick() {
        doReceiversButtonClick();
    }

    @OnClick({R.id.menu})
    void onMenuClick() {
        doMenuButtonClick();
    }

    @OnClick({R.id.menu_search})
    void onSearchClick() {
        doSearchButtonClick();
    }

    /**
     * Subclasses can override these hooks to change what a click does.
     */
    protected void doMenuButtonClick() {
        if (listener != null) {
            listener.onMenuClick();
        }
    }

    protected void doReceiversButtonClick() {
        if (listener != null) {
            listener.onReceiversClick();
        }
    }

    protected void doSearchButtonClick() {
        if (listener != null) {
            listener.onSearchClick();
        }
    }

    /**
     * Example: a list holding only SEARCH hides the receivers button and shows search; an empty
     * list hides both, and the menu button is never touched. A null list throws
     * NullPointerException.
     */
    public void configure(List<SectionHeaderActionButton> newSectionHeaderActionButtons) {
        receiversButton.setVisibility(newSectionHeaderActionButtons.contains(SectionHeaderActionButton.RECEIVERS) ? View.VISIBLE : View.GONE);
        searchButton.setVisibility(newSectionHeaderActionButtons.contains(SectionHeaderActionButton.SEARCH) ? View.VISIBLE : View.GONE);
    }

}
