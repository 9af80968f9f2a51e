package com.cytetor;

public class VersionFileFilter {
}
