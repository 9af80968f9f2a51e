package com.dralanor.scratch.core;

import java.nio.charset.Charset;

public class SCRATCHCharsets {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    private SCRATCHCharsets() {
    }
}
