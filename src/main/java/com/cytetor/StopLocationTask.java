package com.cytetor;

public class StopLocationTask {
}
