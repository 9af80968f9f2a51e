package ca.evtara.fiberemote.card.view.sections;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.card.cardsection.subsections.DynamicCardSubSection;
import ca.evtara.fiberemote.dynamiccontent.listener.DynamicContentNavigationListener;

/**
 * Subviews are the pieces that are put together to create cards and are the visual representations of
 * {@link DynamicCardSubSection}s.
 * <br><br>
 * They expose a common API so that their containers don't need to know their exact types. They are the
 * counterpart to SubSections which are the views data model. So to establish this correspondence we use Java Generics
 * so that an instance of this subview can only be configured with a data of the type it is meant to display.
 * That way mistakes are avoided and the right data is passed to the right view.
 */
public abstract class CardSubSectionView<T extends DynamicCardSubSection> extends FrameLayout {
    /**
     * Holds the last non-null data passed to configure, and stays null until then.
     */
    protected T viewData;
    protected DynamicContentNavigationListener dynamicContentNavigationListener;

    /**
     * Every constructor chains to the three-argument one, so init runs exactly once per instance.
     */
    public CardSubSectionView(Context context) {
        this(context, null);
    }

    public CardSubSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSubSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Hook called from the constructor, before inflation and before injected fields are bound.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {

    }

    /**
     * Injected fields are null until this runs, so configure must not be called before inflation
     * finishes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.inject(this);
    }

    protected abstract void doConfigure(T viewData);

    /**
     * Null data is ignored and leaves the previous viewData and display unchanged. viewData is
     * stored before doConfigure, so the subclass can rely on it.
     */
    public final void configure(T viewData) {
        if (viewData != null) {
            this.viewData = viewData;
            doConfigure(viewData);
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    protected void navigateToRoute(String targetScreenRoute) {
        if (dynamicContentNavigationListener != null) {
            dynamicContentNavigationListener.onNavigateToRoute(targetScreenRoute);
        }
    }

    public void setDynamicContentNavigationListener(DynamicContentNavigationListener dynamicContentNavigationListener) {
        this.dynamicContentNavigationListener = dynamicContentNavigationListener;
    }
}
