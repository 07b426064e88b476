package com.welvonex.ctech;

import android.support.v7.app.AppCompatActivity;

/** A screen that opens with its title (the manifest's label) and nothing more. */
public class SurveyListActivity extends AppCompatActivity {
}
