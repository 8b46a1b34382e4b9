package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Intsig ID-card scan screen: there is no camera here, so it closes at once and
 * returns no result.
 */
public class ISCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
