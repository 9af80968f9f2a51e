/*
 * Binds the fragment's view fields and click handlers to views found through a ButterKnife finder,
 * and releases them again. inject looks up each id in a fixed order and throws
 * IllegalStateException naming the field or method when a view is missing. It casts each view to
 * the field's declared type. The last four lookups attach click listeners that call the fragment's
 * handler methods. reset nulls the ten view fields so the fragment no longer holds those views.
 */
package ca.evtara.fiberemote.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.parentalcontrol.view.ParentalControlHeaderView;
import ca.evtara.fiberemote.view.SwipeableEmptyView;

public class SettingsParentalControlFragment$$ViewInjector
{
    /**
     * source is the object the finder searches, and target is the fragment whose fields receive
     * the views. Lookups stop at the first missing id, so fields after it keep whatever values
     * they had before.
     */
    public static void inject(final ButterKnife.Finder finder, final SettingsParentalControlFragment target, Object source)
    {
        View view;
        view = finder.findById(source, R.id.settings_parental_control_loading_progress);
        // Every lookup here is required: a null result aborts inject with a message giving the
        // numeric id and the field name.
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_loading_progress + "' for field 'loadingProgress' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.loadingProgress = view;

        view = finder.findById(source, R.id.settings_parental_control_locked_action_bar);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_locked_action_bar + "' for field 'lockedActionBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.lockedActionBar = view;

        view = finder.findById(source, R.id.settings_parental_control_unlocked_action_bar);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_unlocked_action_bar + "' for field 'unlockedActionBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.unlockedActionBar = view;

        view = finder.findById(source, R.id.settings_parental_control_full_layout_container);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_full_layout_container + "' for field 'fullLayoutContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Cast to ViewGroup because the field is declared as one; a view of another type at this
        // id fails with ClassCastException rather than the missing-view message.
        target.fullLayoutContainer = (ViewGroup) view;

        view = finder.findById(source, R.id.ratingsContainer);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.ratingsContainer + "' for field 'ratingsContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.ratingsContainer = (ViewGroup) view;

        view = finder.findById(source, R.id.advisoriesContainer);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.advisoriesContainer + "' for field 'advisoriesContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.advisoriesContainer = (ViewGroup) view;

        view = finder.findById(source, R.id.settings_parental_control_error_container);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_error_container + "' for field 'errorContainer' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Cast to the app's SwipeableEmptyView, whose show, hide and setMessageSubTitle calls the
        // fragment uses for its error state.
        target.errorContainer = (SwipeableEmptyView) view;

        view = finder.findById(source, R.id.canadian_classifications_header);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.canadian_classifications_header + "' for field 'canadianClassificationsHeader' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Both header fields are the app's ParentalControlHeaderView; the fragment toggles their
        // enabled state and their this-device visibility.
        target.canadianClassificationsHeader = (ParentalControlHeaderView) view;

        view = finder.findById(source, R.id.parental_advisories_header);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.parental_advisories_header + "' for field 'parentalAdvisoriesHeader' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.parentalAdvisoriesHeader = (ParentalControlHeaderView) view;

        view = finder.findById(source, R.id.settings_parental_control_change_pin_button_text);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_change_pin_button_text + "' for field 'changePINButtonText' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The label inside the change-PIN button is bound on its own; the button itself is not
        // stored, and the fragment only rewrites this text.
        target.changePINButtonText = (TextView) view;

        // From here on the views are not stored in fields; the message names the handler method
        // instead, and each view only gets a click listener.
        view = finder.findById(source, R.id.settings_parental_control_done_button);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_done_button + "' for method 'onDoneClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The anonymous listener captures the final target, so a click always calls onDoneClick on
        // the fragment passed to this inject call.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    android.view.View view)
            {
                target.onDoneClick();
            }
        });

        view = finder.findById(source, R.id.settings_parental_control_unlock_now_button);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_unlock_now_button + "' for method 'onUnlockClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    android.view.View view)
            {
                target.onUnlockClick();
            }
        });

        view = finder.findById(source, R.id.settings_parental_control_change_pin_button);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_change_pin_button + "' for method 'onChangePINClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    android.view.View view)
            {
                target.onChangePINClick();
            }
        });

        // The reset view is kept as a plain View, since it only needs to accept a click listener
        // that opens the reset flow.
        view = finder.findById(source, R.id.settings_parental_control_reset_text);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + R.id.settings_parental_control_reset_text + "' for method 'onResetClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    android.view.View view)
            {
                target.onResetClick();
            }
        });
    }

    /**
     * Clears only the ten fields set by inject; the click listeners stay attached to their views,
     * each holding a reference to target for as long as those views live.
     */
    public static void reset(SettingsParentalControlFragment target)
    {
        target.loadingProgress = null;
        target.lockedActionBar = null;
        target.unlockedActionBar = null;
        target.fullLayoutContainer = null;
        target.ratingsContainer = null;
        target.advisoriesContainer = null;
        target.errorContainer = null;
        target.canadianClassificationsHeader = null;
        target.parentalAdvisoriesHeader = null;
        target.changePINButtonText = null;
    }
}
