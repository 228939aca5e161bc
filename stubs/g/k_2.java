// Stand-in for AppCompatActivity under its shrunk name: the activities' base class.
package g;

import android.app.Activity;

public class k_2 extends Activity {}
