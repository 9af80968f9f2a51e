package com.cytetor;

public class Location2 {
}
