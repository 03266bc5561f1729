package com.galritec.chatomat.activity;

/**
 * The sign-up wizard reached from the settings by a signed-in guest; the flow is SignUpActivity's.
 */
public class SettingsSignUpActivity extends SignUpActivity {
}
