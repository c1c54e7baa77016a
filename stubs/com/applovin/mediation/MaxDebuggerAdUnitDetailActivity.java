// Stand-in for AppLovin's MAX debugger ad unit screen (com.applovin.mediation.MaxDebuggerAdUnitDetailActivity).
package com.applovin.mediation;

import android.app.Activity;

public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
