package com.dralanor.coffeeshop.crema.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that ignores every event; extend it to handle only the events of interest.
 */
public abstract class BaseTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
