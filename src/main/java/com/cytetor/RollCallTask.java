package com.cytetor;

public class RollCallTask {
}
