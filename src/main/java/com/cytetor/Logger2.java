package com.cytetor;

public class Logger2 extends CytetorLog {
}
