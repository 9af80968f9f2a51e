package com.cytetor;

public class Logger extends CytetorLog {
}
