/*
 * An empty subclass of AppCompatActivity; it declares no members.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
