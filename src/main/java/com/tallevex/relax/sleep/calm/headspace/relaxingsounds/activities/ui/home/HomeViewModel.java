/*
 * An empty ViewModel subclass; it holds no state and declares no methods.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.home;

import androidx.lifecycle.ViewModel;

public class HomeViewModel extends ViewModel {
}
