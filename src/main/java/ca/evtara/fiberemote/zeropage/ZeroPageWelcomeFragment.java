package ca.evtara.fiberemote.zeropage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import ca.evtara.fiberemote.R;
import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.internal.BaseSupportV4Fragment;

/**
 * First page of the zero page until the user has reached the home screen once: it tells the user
 * to swipe. OK shows the zero page content in its place.
 */
public class ZeroPageWelcomeFragment extends BaseSupportV4Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_zero_page_welcome, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final TextView messageView = ButterKnife.findById(view, R.id.zero_page_welcome_message);
        final Button okButton = ButterKnife.findById(view, R.id.zero_page_welcome_ok_button);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onOkClicked();
            }
        });
        messageView.setText(CoreLocalizedStrings.ZERO_PAGE_WELCOME_SWIPE_MESSAGE.get());
        okButton.setText(CoreLocalizedStrings.ZERO_PAGE_WELCOME_OK_BUTTON_LABEL.get());
    }

    private void onOkClicked()
    {
        ZeroPagePreferences.setFirstTime(getActivity(), false);
        // The pager builds its first page again, now the content.
        if (getView() != null && getView().getParent() instanceof ViewPager)
        {
            ((ViewPager) getView().getParent()).getAdapter().notifyDataSetChanged();
        }
    }
}
