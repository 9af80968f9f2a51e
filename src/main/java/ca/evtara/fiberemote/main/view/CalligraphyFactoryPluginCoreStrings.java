/*
 * Fills TextView text, and EditText hints as well, from core localized strings each time a view is
 * inflated, picking the string from the view's XML attributes. Every TextView goes through the
 * text step first. An EditText, being a TextView, then also goes through the hint step, which
 * repeats the same lookup with android:hint instead of android:text.
 */
package ca.evtara.fiberemote.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ca.evtara.fiberemote.core.CoreLocalizedStrings;
import ca.evtara.fiberemote.view.CoreStringsForAndroid;

import uk.co.chrisjenx.calligraphy.CalligraphyFactoryPlugin;

public class CalligraphyFactoryPluginCoreStrings implements CalligraphyFactoryPlugin
{
    private static final int[] ATTRIBUTESET_FOR_TEXT_VIEW = new int[]{android.R.attr.text};
    private static final int[] ATTRIBUTESET_FOR_EDITTEXT_VIEW = new int[]{android.R.attr.hint};

    @Override
    public void onViewCreated(View view, Context context, AttributeSet attrs)
    {   
        if (view instanceof TextView)
        {
            CoreLocalizedStrings coreLocalizedStrings = null;
            
            // In edit mode no lookup is made, and BLANK is set instead.
            if ( view.isInEditMode() )
            {
                coreLocalizedStrings = CoreLocalizedStrings.BLANK;
            }
            else
            {  
                coreLocalizedStrings = CoreStringsForAndroid.getInstance().tryGetCoreLocalizedStringFromStyledAttributes(context, attrs, ATTRIBUTESET_FOR_TEXT_VIEW);
            }
            
            // A null result leaves the text from inflation unchanged.
            if (coreLocalizedStrings != null)
            {
                ((TextView) view).setText(coreLocalizedStrings.get());
            }
            
            
            // The variable is reused. It is reassigned before the hint is set, so a text result
            // never reaches the hint.
            if ( view instanceof EditText )
            {
                if ( view.isInEditMode() )
                {
                    coreLocalizedStrings = CoreLocalizedStrings.BLANK;
                }
                else
                {  
                    coreLocalizedStrings = CoreStringsForAndroid.getInstance().tryGetCoreLocalizedStringFromStyledAttributes(context, attrs, ATTRIBUTESET_FOR_EDITTEXT_VIEW);
                }
                
                if (coreLocalizedStrings != null)
                {
                    ((EditText) view).setHint(coreLocalizedStrings.get());
                }
            }
        }
    }
}
