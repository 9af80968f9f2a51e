package com.cytetor.drm.common;

public final class Constants {
}
