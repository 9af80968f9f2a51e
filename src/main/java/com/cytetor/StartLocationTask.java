package com.cytetor;

public class StartLocationTask {
}
