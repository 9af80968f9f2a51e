package com.cytetor;

public class RegistrationResponse {
}
