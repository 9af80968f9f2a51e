package com.cytetor.android.imc.http;

public enum HttpMethod {
}
