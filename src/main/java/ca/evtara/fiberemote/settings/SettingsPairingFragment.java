package ca.evtara.fiberemote.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.app.pairing.PairingListChangeReason;
import ca.evtara.fiberemote.app.pairing.TvAccountViewData;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventPageName;
import ca.evtara.fiberemote.core.analytics.FonseAnalyticsEventStaticPageName;
import ca.evtara.fiberemote.internal.BaseAnalyticsAwareFragment;
import ca.evtara.fiberemote.mypairings.MyPairingsActionsStep;
import ca.evtara.fiberemote.mypairings.MyPairingsController;
import ca.evtara.fiberemote.mypairings.StbViewData;

import com.dralanor.coffeeshop.crema.concurrent.ThreadUtil;

import java.util.List;

import javax.inject.Inject;

/**
 * "My Receivers" settings tab: the receivers paired with each TV account, each with rename and
 * delete buttons that open the my-pairings actions dialog, and a button that starts a new pairing.
 */
public class SettingsPairingFragment extends BaseAnalyticsAwareFragment
{
    @Inject MyPairingsController myPairingsController;

    private ViewGroup pairedStbList;
    private TextView emptyText;

    private final MyPairingsController.OnPairingListChangedEventListener onPairingListChangedEventListener = new MyPairingsController.OnPairingListChangedEventListener()
    {
        @Override
        public void onPairingListChanged(final List<TvAccountViewData> tvAccountViewDataList, PairingListChangeReason reason)
        {
            // The pairing service may call from another thread; the list is rebuilt on the UI
            // thread, and only while the view still exists.
            ThreadUtil.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (pairedStbList != null)
                    {
                        showPairedStbs(tvAccountViewDataList);
                    }
                }
            });
        }
    };

    public static Fragment newInstance(Context context)
    {
        return instantiate(context, SettingsPairingFragment.class.getName());
    }

    @Override
    public String getNewRelicInteractionName()
    {
        return SettingsPairingFragment.class.getSimpleName();
    }

    @Override
    protected FonseAnalyticsEventPageName getAnalyticsPageName()
    {
        return FonseAnalyticsEventStaticPageName.SETTINGS_PAIRING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        registerController(myPairingsController);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_settings_pairing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        pairedStbList = ButterKnife.findById(view, R.id.settings_pairing_list);
        emptyText = ButterKnife.findById(view, R.id.settings_pairing_empty);
        emptyText.setText(CoreLocalizedStrings.APP_SETTINGS_NO_RECEIVER_PAIRED_TITLE.get());
        Button pairButton = ButterKnife.findById(view, R.id.settings_pairing_pair_button);
        pairButton.setText(CoreLocalizedStrings.APP_SETTINGS_PAIR_BUTTON.get());
        pairButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getSectionLoader().loadPairing();
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The controller takes the listener only while attached, which it is once resumed.
        myPairingsController.registerForPairingsListChanged(onPairingListChangedEventListener);
    }

    @Override
    public void onPause()
    {
        myPairingsController.unregisterFromPairingsListChanged();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        pairedStbList = null;
        emptyText = null;
        super.onDestroyView();
    }

    private void showPairedStbs(List<TvAccountViewData> tvAccountViewDataList)
    {
        pairedStbList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(pairedStbList.getContext());
        for (TvAccountViewData tvAccountViewData : tvAccountViewDataList)
        {
            for (final StbViewData stbViewData : tvAccountViewData.getAssociatedPairedStbList())
            {
                View row = inflater.inflate(R.layout.settings_pairing_item, pairedStbList, false);
                TextView name = ButterKnife.findById(row, R.id.settings_pairing_item_name);
                name.setText(stbViewData.getName());
                bindAction(row, R.id.settings_pairing_item_rename, CoreLocalizedStrings.APP_PAIRING_RENAME_BUTTON, MyPairingsActionsStep.RENAME, stbViewData);
                bindAction(row, R.id.settings_pairing_item_delete, CoreLocalizedStrings.APP_PAIRING_DELETE_BUTTON, MyPairingsActionsStep.DELETE, stbViewData);
                pairedStbList.addView(row);
            }
        }
        emptyText.setVisibility(pairedStbList.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void bindAction(View row, int buttonId, CoreLocalizedStrings label, final MyPairingsActionsStep step, final StbViewData stbViewData)
    {
        Button button = ButterKnife.findById(row, buttonId);
        button.setText(label.get());
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getSectionLoader().loadMyPairingsActions(step, stbViewData);
            }
        });
    }
}
