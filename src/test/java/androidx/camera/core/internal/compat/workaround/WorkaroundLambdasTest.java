/*
 * Checks a_2 as a comparator: type 0 must defer to SurfaceSorter.a, and type 1 must order the
 * buttons of a toggle group.
 */
package androidx.camera.core.internal.compat.workaround;

import static androidx.camera.core.Calls.calls;
import static org.junit.Assert.assertEquals;

import com.google.android.material.button.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WorkaroundLambdasTest {
    @Test
    public void type0DefersToSurfaceSorter() {
        calls(x -> new a_2(0, x[0]).compare(x[1], x[2]), SurfaceSorter.class, "a");
    }

    @Test
    public void type1OrdersButtonsByUThenPressedThenIndex() {
        var app = RuntimeEnvironment.getApplication();
        var group = new MaterialButtonToggleGroup(app);
        var b = new MaterialButton[4];
        for (int i = 0; i < 4; i++) group.addView(b[i] = new MaterialButton(app));
        b[0].u = true;
        b[1].setPressed(true);
        var list = new ArrayList<>(List.of(b[0], b[3], b[1], b[2]));
        // The expected order puts the two plain buttons first by index, then the pressed b[1],
        // then b[0] with u set, whatever order the input had.
        list.sort(new a_2(1, group));
        assertEquals(List.of(b[2], b[3], b[1], b[0]), list);
    }
}
