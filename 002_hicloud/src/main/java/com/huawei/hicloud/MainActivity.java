/*
 * Activity that adds nothing to the platform's default onCreate.
 */
package com.huawei.hicloud;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
