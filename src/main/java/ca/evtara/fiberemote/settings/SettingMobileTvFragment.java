/*
 * Shows the mobile TV data plan settings screen: monthly price, terms rendered from markdown, a
 * usage wheel with time used and time left or overage, the billing cycle end date, the time of the
 * last usage snapshot, and add-package buttons. onViewCreated attaches the injected controller and
 * subscribes one callback per controller observable. Each callback runs through the UI dispatch
 * queue and writes to its views. Every subscription and button binding goes into one subscription
 * manager, which onDestroyView cancels. The view animator's displayed child is set by two
 * callbacks working together: the placeholder callback, and the subscription callback, which saves
 * its latest flag for use on tablets.
 */
package ca.evtara.fiberemote.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.Optional;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.operationQueue.UiThreadDispatchQueue;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.core.dynamic.ui.MetaAttributedString;
import ca.evtara.fiberemote.core.settings.MobileTvSettingsController;
import ca.evtara.fiberemote.core.ui.dynamic.PagePlaceholder;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.util.FibeLayoutUtil;
import ca.evtara.fiberemote.view.SwipeableEmptyView;
import ca.evtara.fiberemote.view.TbrPackageUsageWheel;
import ca.evtara.fiberemote.view.meta.MetaViewBinder;

import com.dralanor.scratch.core.event.SCRATCHObservable;
import com.dralanor.scratch.core.event.SCRATCHSubscriptionManager;

import in.melterex.android.bypass.Bypass;

import javax.inject.Inject;

public class SettingMobileTvFragment extends BaseAnalyticsAwareFragment
{
    @InjectView(R.id.data_plan_price_per_month)
    TextView pricePerMonth;

    @InjectView(R.id.data_plan_terms_and_conditions)
    TextView termsAndConditionsMarkdown;

    @InjectView(R.id.data_plan_terms_and_conditions_with_buy_package)
    @Optional
    TextView termsAndConditionsMarkdownWithPackage;

    @InjectView(R.id.data_plan)
    View dataPlan;

    @InjectView(R.id.tbr_package_usage_wheel)
    TbrPackageUsageWheel tbrPackageUsageWheel;

    @InjectView(R.id.wheel_center_time)
    TextView wheelCenterTime;

    @InjectView(R.id.wheel_bottom_time)
    TextView wheelBottomTime;

    @InjectView(R.id.wheel_bottom_text)
    TextView wheelBottomText;

    @InjectView(R.id.billing_cycle_end_date)
    TextView billingCycleEndDate;

    @InjectView(R.id.last_usage_data_snapshot_time)
    TextView lastUsageDataSnapshotTime;

    @InjectView(R.id.add_a_mobile_tv_package)
    Button addButton;

    @InjectView(R.id.add_a_mobile_tv_package_with_buy_package)
    @Optional
    Button addButtonWithPackage;

    @InjectView(R.id.empty_view)
    SwipeableEmptyView emptyView;

    @InjectView(R.id.mobile_tv_tablet_controller_viewanimator)
    ViewAnimator viewAnimator;

    @Optional
    @InjectView(R.id.on_demand_swipe_hand_3)
    ImageView hand;

    @Optional
    @InjectView(R.id.on_demand_shade)
    ImageView shade;

    /**
     * Holds the controller attach result, all observable subscriptions and both button bindings,
     * so the single cancel in onDestroyView releases them together.
     */
    private SCRATCHSubscriptionManager subscriptionManager = new SCRATCHSubscriptionManager();

    /**
     * Latest value delivered by hasMobileTvPackageSubscription. It stays false until the first
     * event, so a tablet that leaves the placeholder state before then shows child 1.
     */
    private boolean hasMobileTvPackageSubscription;

    /**
     * Set by members injection and dereferenced in onViewCreated, so injection must happen before
     * the view is created.
     */
    @Inject
    MobileTvSettingsController mobileTvSettingsController;

    public static Fragment newInstance()
    {
        return new SettingMobileTvFragment();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SETTINGS_MOBILE_TV;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false: the container only supplies layout parameters, and the returned
        // view is attached by the fragment machinery.
        return inflater.inflate(R.layout.fragment_settings_mobile_tv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The attach result is added to the manager first, so cancelling the manager undoes it
        // along with the subscriptions below.
        subscriptionManager.add(mobileTvSettingsController.attach());
        // Each subscription passes the shared UiThreadDispatchQueue, because every callback writes
        // to views.
        subscriptionManager.add(mobileTvSettingsController.dataPlanPricePerMonth().subscribe(onDataPlanPricePerMonthChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.termsAndConditionsMarkdown().subscribe(onTermsAndConditionsMarkdownChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.hasMobileTvPackageSubscription().subscribe(hasMobileTvPackageSubscriptionChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.progressUsagePercentage().subscribe(progressUsagePercentageChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.isOverage().subscribe(isOverageChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.timeUsed().subscribe(timeUsedChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.timeLeftOrOverage().subscribe(timeLeftOrOverageChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.timeLeftOrOverageQualifier().subscribe(timeLeftOrOverageQualifierChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.billingCycleEndDate().subscribe(billingCycleEndDateChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.lastUsageDataSnapshotTime().subscribe(lastUsageDataSnapshotTimeChanged(), UiThreadDispatchQueue.getSharedInstance()));
        subscriptionManager.add(mobileTvSettingsController.pagePlaceholder().subscribe(onPagePlaceholderChanged(), UiThreadDispatchQueue.getSharedInstance()));

        // Both add buttons are bound to the same controller data plan button; the optional one
        // only when the layout contains it, since binding a null button would fail.
        MetaViewBinder.bindRectangleLookMetaButton(mobileTvSettingsController.getDataPlanButton(), addButton, null, subscriptionManager);
        if (addButtonWithPackage != null) MetaViewBinder.bindRectangleLookMetaButton(mobileTvSettingsController.getDataPlanButton(), addButtonWithPackage, null, subscriptionManager);
    }

    @Override
    public void onDestroyView()
    {
        // Cancelling before super stops further events from reaching callbacks that write to views
        // which are being torn down.
        subscriptionManager.cancel();
        super.onDestroyView();
    }

    private SCRATCHObservable.Callback<String> lastUsageDataSnapshotTimeChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String formattedDate)
            {
                lastUsageDataSnapshotTime.setText(formattedDate);
            }
        };
    }

    private SCRATCHObservable.Callback<String> billingCycleEndDateChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String formattedDate)
            {
                billingCycleEndDate.setText(formattedDate);
            }
        };
    }

    private SCRATCHObservable.Callback<String> timeLeftOrOverageQualifierChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String timeLeftOrOverage)
            {
                wheelBottomText.setText(timeLeftOrOverage);
            }
        };
    }

    private SCRATCHObservable.Callback<String> timeLeftOrOverageChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String timeLeftOrOverage)
            {
                wheelBottomTime.setText(timeLeftOrOverage);
            }
        };
    }

    private SCRATCHObservable.Callback<String> timeUsedChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String timeUsed)
            {
                wheelCenterTime.setText(timeUsed);
            }
        };
    }

    private SCRATCHObservable.Callback<Boolean> isOverageChanged()
    {
        return new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean isOverage)
            {
                // The Boolean is unboxed into the wheel's overage flag, so the wheel redraws for
                // overage and normal usage from this one value.
                tbrPackageUsageWheel.setIsInOverage(isOverage);
            }
        };
    }

    private SCRATCHObservable.Callback<Double> progressUsagePercentageChanged()
    {
        return new SCRATCHObservable.Callback<Double>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Double progressUsagePercentage)
            {
                // The wheel takes a float, so the Double is narrowed; the percentage is passed on
                // without scaling or clamping.
                tbrPackageUsageWheel.setProgressUsagePercentage(progressUsagePercentage.floatValue());
            }
        };
    }

    private SCRATCHObservable.Callback<Boolean> hasMobileTvPackageSubscriptionChanged()
    {
        return new SCRATCHObservable.Callback<Boolean>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, Boolean hasMobileTvPackageSubscription)
            {
                // Saved so that updateTabletContentState can pick the right child later, when the
                // placeholder callback returns to content.
                SettingMobileTvFragment.this.hasMobileTvPackageSubscription = hasMobileTvPackageSubscription;
                // Price and data plan views always have opposite visibility: true hides the price
                // and shows the data plan, false does the reverse.
                pricePerMonth.setVisibility(hasMobileTvPackageSubscription ? View.GONE : View.VISIBLE);
                dataPlan.setVisibility(!hasMobileTvPackageSubscription ? View.GONE : View.VISIBLE);

                // Child 3 is what the placeholder callback shows on tablets, so a subscription
                // change does not replace a placeholder on screen. Phones keep whatever child is
                // showing.
                if (FibeLayoutUtil.isTablet(getContext()) && viewAnimator.getDisplayedChild() != 3)
                {
                    updateTabletContentState();
                }
            }
        };
    }

    private void updateTabletContentState()
    {
        // Example: a subscribed user gets child 2 and an unsubscribed one gets child 1.
        viewAnimator.setDisplayedChild(hasMobileTvPackageSubscription ? 2 : 1);
    }

    private SCRATCHObservable.Callback<String> onTermsAndConditionsMarkdownChanged()
    {
        return new SCRATCHObservable.Callback<String>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, String markdownText)
            {
                // The options are rebuilt on every event. Each array has six entries, one per
                // markdown header level, giving relative sizes and extra spacing.
                Bypass.Options bypassOptions = new Bypass.Options();
                bypassOptions.setHeaderSizes(new float[] {1.67f, 1.67f, 1.2f, 1.2f, 1.1f, 1f});
                bypassOptions.setAdditionalHeaderSpaces(new int[] {0, 1, 1, 0, 0, 0});
                bypassOptions.setLinkUnderlined(false);
                // getContext is used for the color, so this callback expects the fragment to still
                // be attached when events arrive.
                bypassOptions.setHeaderColor(ContextCompat.getColor(getContext(), R.color.scratch_styleguide_color_scratchblue));

                // The markdown is converted once, and the resulting spannable is shared by both
                // terms views.
                CharSequence termsAndConditionsText = new Bypass(getActivity(), bypassOptions).markdownToSpannable(markdownText);
                termsAndConditionsMarkdown.setText(termsAndConditionsText);
                // Without LinkMovementMethod the link spans in the text would show but not respond
                // to taps.
                termsAndConditionsMarkdown.setMovementMethod(LinkMovementMethod.getInstance());

                if (termsAndConditionsMarkdownWithPackage != null)
                {
                    termsAndConditionsMarkdownWithPackage.setText(termsAndConditionsText);
                    termsAndConditionsMarkdownWithPackage.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        };
    }

    private SCRATCHObservable.Callback<MetaAttributedString> onDataPlanPricePerMonthChanged()
    {
        return new SCRATCHObservable.Callback<MetaAttributedString>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token subscriptionToken, MetaAttributedString attributedString)
            {
                // MetaViewBinder applies the attributed string's text and styling to the price
                // view.
                MetaViewBinder.bindMetaAttributedString(pricePerMonth, attributedString);
            }
        };
    }

    private SCRATCHObservable.Callback<PagePlaceholder> onPagePlaceholderChanged()
    {
        return new SCRATCHObservable.Callback<PagePlaceholder>()
        {
            @Override
            public void onEvent(SCRATCHObservable.Token token, PagePlaceholder data)
            {
                // Example: a placeholder on a tablet shows child 3 and on a phone child 1; a null
                // placeholder shows child 0 on a phone, and on a tablet child 2 or 1 depending on
                // the saved subscription flag.
                if (data != null)
                {
                    emptyView.setMessageSubTitle(data.getDescription());
                    emptyView.setMessageTitle(data.getTitle());
                    // The same drawable is used for every placeholder; only the title and subtitle
                    // come from the data.
                    emptyView.setImageSrc(R.drawable.ic_notif_center);
                    emptyView.setVisibility(View.VISIBLE);
                    viewAnimator.setDisplayedChild(FibeLayoutUtil.isTablet(getContext()) ? 3 : 1);
                }
                else // No placeholder means there is content to display
                {
                    if (FibeLayoutUtil.isTablet(getContext()))
                    {
                        updateTabletContentState();
                    }
                    else
                    {
                        viewAnimator.setDisplayedChild(0);
                    }
                }
            }
        };
    }
}
