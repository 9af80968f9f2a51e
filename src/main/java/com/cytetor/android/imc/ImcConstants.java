package com.cytetor.android.imc;

public class ImcConstants {
}
