package com.cytetor;

public class RegistrationRecord {
}
