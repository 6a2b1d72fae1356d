/*
 * Shows the rate prompt as a title-less activity and wires its three buttons to listeners. The
 * "no" button starts a background update task and then finishes. Each start asks BackgroundTasks
 * to reset the rate prompt.
 */
package com.ixneren.common.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import app.resources.R;
import app.resources.ViewIds;

public class RateAppDialogActivity extends Activity {
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_common_code_rate_app_dialog);

        ((Button) findViewById(ViewIds.noButton)).setOnClickListener(new DismissRateClickListener(this));
        ((Button) findViewById(ViewIds.laterButton)).setOnClickListener(new FinishOnClickListener(this));
        ((Button) findViewById(ViewIds.rateButton)).setOnClickListener(new RateClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        BackgroundTasks.startRatePromptReset(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
