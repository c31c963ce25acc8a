/*
 * Holds a fixed text string in LiveData; getText exposes it read-only to observers and can outlive
 * a fragment's view.
 */
package com.tallevex.relax.sleep.calm.headspace.relaxingsounds.activities.ui.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class DashboardViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public DashboardViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
