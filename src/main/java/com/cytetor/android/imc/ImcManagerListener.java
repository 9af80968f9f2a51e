package com.cytetor.android.imc;

public interface ImcManagerListener {
}
