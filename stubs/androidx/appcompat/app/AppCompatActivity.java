// Stand-in for AppCompat's AppCompatActivity: the activities' base class. The served AppCompat AAR does not resolve
// under Maven: its dependencies pin conflicting lifecycle versions.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Extends plain Activity here, not FragmentActivity as AppCompat's class does.
 */
public class AppCompatActivity extends Activity {}
