/*
 * Extends the library SmartTabLayout with only the constructor that layout inflation uses, passing
 * its attributes through unchanged.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.utils.customTabLayout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
