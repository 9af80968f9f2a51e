package com.cytetor;

public class DeviceDrmEngine {
}
