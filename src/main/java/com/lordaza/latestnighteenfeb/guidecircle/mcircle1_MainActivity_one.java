package com.lordaza.latestnighteenfeb.guidecircle;

import androidx.appcompat.app.AppCompatActivity;

/** A screen that the splash opens. */
public class mcircle1_MainActivity_one extends AppCompatActivity {
}
