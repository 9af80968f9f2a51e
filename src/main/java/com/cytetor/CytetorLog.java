package com.cytetor;

public class CytetorLog {
}
