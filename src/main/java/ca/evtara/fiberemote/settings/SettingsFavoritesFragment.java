/*
 * Shows a searchable grid of channel favorite settings and runs a cell's action when its item is
 * tapped. onViewCreated wires the search box to the controller's filter string, installs the
 * header and adapter, attaches the controller and subscribes to its placeholder and
 * activity-indicator streams, which pick the ViewAnimator child. onResume subscribes to the
 * controller's cell list, which feeds the adapter; onPause and onDestroyView end these
 * subscriptions. Every callback is delivered on the shared UI thread dispatch queue, and the
 * window's soft input mode is swapped on resume and restored on pause.
 */
package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ViewAnimator;

import butterknife.InjectView;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsCell;
import ca.evtara.fiberemote.core.favorite.FavoriteSettingsController;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.favorite.adapter.ChannelListAdapter;
import ca.evtara.fiberemote.favorite.view.FavoriteChannelView;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.view.SimpleSearchBoxEventListenerAdapter;
import ca.evtara.fiberemote.view.SimpleSearchBoxView;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

import com.android.photos.views.HeaderGridView;
import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The empty view's pull-to-refresh reaches onRefresh only between onResume and onPause, because
 * the listener is set and cleared there.
 */
public class SettingsFavoritesFragment extends BaseAnalyticsAwareFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Inject
    FavoriteSettingsController favoriteSettingsController;

    @InjectView(R.id.settings_favorites_list)
    HeaderGridView favoritesGridView;

    @InjectView(R.id.progress_view)
    View loadingIndicator;

    @InjectView(R.id.login_edit_text_search)
    SimpleSearchBoxView searchBox;

    @InjectView(R.id.settings_favorite_empty_view)
    SwipeableEmptyView emptyView;

    @InjectView(R.id.settings_favorite_view_animator)
    ViewAnimator viewAnimator;

    /**
     * Holds the subscription returned by the controller's attach; it is cancelled in
     * onDestroyView.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    private ChannelListAdapter channelListAdapter;
    /**
     * Replaced on every fetchChannels call, so onPause and onRefresh unsubscribe only the latest
     * cells subscription.
     */
    private SCRATCHObservable.Token onChannelsFetchedSubscribtionToken;
    private SCRATCHObservable.Token pagePlaceholderSubscriptionToken;
    private SCRATCHObservable.Token activityIndicatorSubscriptionToken;

    /**
     * The window's soft input mode as it was before onResume forced ADJUST_PAN; onPause writes it
     * back.
     */
    private int manifestInputMode;

    /**
     * Mirrors the index of the ViewAnimator's displayed child, so repeated requests for the same
     * child do not switch it again.
     */
    private int lastDisplayType = 0;

    /**
     * Builds the fragment through Fragment.instantiate with no arguments bundle.
     */
    public static Fragment newInstance(Context context) {
        return SettingsFavoritesFragment.instantiate(context, SettingsFavoritesFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings_favorites, container, false);
    }

    @Override
    public String getNewRelicInteractionName() {
        return SettingsFavoritesFragment.class.getSimpleName();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName() {
        return FonseAnalyticsEventStaticPageName.SETTINGS_FAVORITES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        View header = View.inflate(getActivity(), R.layout.fragment_settings_favorite_header, null);

        searchBox.setListener(new SimpleSearchBoxEventListenerAdapter() {
            @Override
            public void onTextChanged(String newText) {
                favoriteSettingsController.setFilterString(newText);
            }

            @Override
            public void onClearTextButtonClick() {
                searchBox.hideKeyboard();
            }
        });

        // The header is added with isSelectable false, so taps on it do not count as item clicks,
        // and it goes in before setAdapter below.
        favoritesGridView.addHeaderView(header, null, false);
        favoritesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on anything but a FavoriteChannelView, such as the header, do nothing;
                // otherwise the cell's action runs and the item view reloads its data at once
                // rather than waiting for the next cell list.
                if (view instanceof FavoriteChannelView) {
                    FavoriteChannelView favView = (FavoriteChannelView) view;
                    favView.getFavoriteChannelSettingCell().execute();
                    favView.reloadViewData();
                }
            }
        });

        channelListAdapter = new ChannelListAdapter(getActivity());
        favoritesGridView.setAdapter(channelListAdapter);

        // A touch anywhere on the root hides the keyboard; returning false leaves the event
        // unconsumed so other handlers still receive it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchBox.hideKeyboard();
                return false;
            }
        });



        // Adding the attach subscription to the manager lets onDestroyView release it with a
        // single cancel.
        subscriptionManager.add(favoriteSettingsController.attach());

        // A new ViewAnimator starts on child 0.
        lastDisplayType = 0;

        // A non-null placeholder fills the empty view and shows child 2; a null one shows child 1.
        pagePlaceholderSubscriptionToken = favoriteSettingsController.pagePlaceholder().subscribe(new SCRATCHObservable.Callback<PagePlaceholder>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, PagePlaceholder pagePlaceholder) {
                if (null != pagePlaceholder) {
                    emptyView.setMessageSubTitle(pagePlaceholder.getDescription());
                    emptyView.setMessageTitle(pagePlaceholder.getTitle());
                    // ITEMS_FILTERED_OUT gets the filtered-list image; any other image value gets
                    // the generic empty-list image.
                    emptyView.setImageSrc(pagePlaceholder.getImage() == PagePlaceholder.Image.ITEMS_FILTERED_OUT ? R.drawable.empty_filtered_list_img : R.drawable.empty_list_img);
                    emptyView.setVisibility(View.VISIBLE);
                    setViewAnimatorDisplayChild(2);
                } else {
                    setViewAnimatorDisplayChild(1);
                }

            }
        }, UiThreadDispatchQueue.getSharedInstance());

        activityIndicatorSubscriptionToken = favoriteSettingsController.shouldShowActivityIndicator().subscribe(new SCRATCHObservable.Callback<Boolean>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, Boolean shouldShowActivityIndicator) {
                // True shows child 0 and false child 1; because both streams drive the same
                // animator, whichever emits last decides what is shown.
                if (shouldShowActivityIndicator) {
                    setViewAnimatorDisplayChild(0);
                } else {
                    setViewAnimatorDisplayChild(1);
                }

            }
        }, UiThreadDispatchQueue.getSharedInstance());


    }

    /**
     * Example: lastDisplayType is 0, a null placeholder asks for 1, the values differ so child 1
     * is shown and 1 is stored; a later false indicator asks for 1 again and no switch happens.
     */
    private void setViewAnimatorDisplayChild(int displayType) {
        if (lastDisplayType != displayType) {
            viewAnimator.setDisplayedChild(displayType);
        }
        lastDisplayType = displayType;
    }

    @Override
    public void onResume() {
        super.onResume();
        emptyView.setOnRefreshListener(this);
        fetchChannels();
        final Window window = getActivity().getWindow();
        // Saved before it is overridden, so that onPause can restore it.
        manifestInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onPause() {
        super.onPause();
        emptyView.setOnRefreshListener(null);
        getActivity().getWindow().setSoftInputMode(manifestInputMode);

        // Stops cell updates while paused; the next onResume subscribes again.
        if (onChannelsFetchedSubscribtionToken != null) {
            onChannelsFetchedSubscribtionToken.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // Both view-state subscriptions end before super.onDestroyView, so their callbacks stop
        // touching the view fields.
        if (pagePlaceholderSubscriptionToken != null) {
            pagePlaceholderSubscriptionToken.unsubscribe();
        }
        if (activityIndicatorSubscriptionToken != null) {
            activityIndicatorSubscriptionToken.unsubscribe();
        }
        subscriptionManager.cancel();
        super.onDestroyView();
    }

    /**
     * The callback stops the empty view's refresh spinner and hands the new cell list to the
     * adapter.
     */
    private void fetchChannels() {
        onChannelsFetchedSubscribtionToken = favoriteSettingsController.cells().subscribe(new SCRATCHObservable.Callback<List<FavoriteSettingsCell>>() {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, List<FavoriteSettingsCell> channelSettings) {
                emptyView.setRefreshing(false);
                channelListAdapter.setData(channelSettings);
            }
        }, UiThreadDispatchQueue.getSharedInstance());
    }

    @Override
    public void onRefresh() {
        // Drops the previous cells subscription before subscribing again, so only one subscription
        // delivers to the adapter.
        onChannelsFetchedSubscribtionToken.unsubscribe();
        fetchChannels();
    }
}
