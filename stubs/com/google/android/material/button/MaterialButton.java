// Stand-in for Material's MaterialButton: a Button whose field u the toggle group's comparator reads.
package com.google.android.material.button;

import android.content.Context;
import android.widget.Button;

public class MaterialButton extends Button {
    public boolean u;

    public MaterialButton(Context context) {
        super(context);
    }
}
