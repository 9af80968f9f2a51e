package com.cytetor;

public class DrmContentEntry {
}
