/*
 * Shows a TextView with the value's toString text, or sets it GONE when the value is null or its
 * text is null or empty.
 */
package ca.evtara.fiberemote.util;

import android.view.View;
import android.widget.TextView;

import com.dralanor.coffeeshop.crema.util.StringUtil;

public class FibeViewUtil {

    public static void setTextOrHide(TextView textView, Object textValue) {
        if (textValue == null || StringUtil.isNullOrEmpty(textValue.toString())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(textValue.toString());
        }
    }

}
