/*
 * Abstract base for view models that need the Application, which the constructor passes straight
 * to AndroidViewModel.
 */
package com.meta.search.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public abstract class BaseAndroidViewModel extends AndroidViewModel {

    public BaseAndroidViewModel(Application application) {
        super(application);
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
