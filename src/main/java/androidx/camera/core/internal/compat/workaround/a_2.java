/*
 * Comparator with two modes. Type 0 defers to SurfaceSorter.a to order SessionConfig output
 * configs, and any other type orders the MaterialButtons of a toggle group.
 */
package androidx.camera.core.internal.compat.workaround;

import androidx.camera.core.impl.SessionConfig;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

public final class a_2 implements Comparator
{
    public final int type;
    public final Object owner;

    public a_2(final int type, final Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        switch (this.type) {
            case 0: {
                return SurfaceSorter.a((SurfaceSorter)this.owner, (SessionConfig.OutputConfig)o, (SessionConfig.OutputConfig)o2);
            }
            default: {
                final MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup)this.owner;
                final MaterialButton materialButton = (MaterialButton)o;
                final MaterialButton materialButton2 = (MaterialButton)o2;
                int compareTo;
                // Buttons are ordered first by their u flag, then by pressed state, then by child
                // position. Boolean ordering puts false before true, so when u is equal an
                // unpressed button sorts ahead of a pressed one.
                if ((compareTo = Boolean.valueOf(materialButton.u).compareTo(materialButton2.u)) == 0) {
                    if ((compareTo = Boolean.valueOf(materialButton.isPressed()).compareTo(materialButton2.isPressed())) == 0) {
                        // Last tie-break by index in the group. Two distinct children never
                        // compare equal here, but two buttons that are not children both get -1
                        // and compare as 0.
                        compareTo = Integer.compare(materialButtonToggleGroup.indexOfChild(materialButton), materialButtonToggleGroup.indexOfChild(materialButton2));
                    }
                }
                return compareTo;
            }
        }
    }
}
