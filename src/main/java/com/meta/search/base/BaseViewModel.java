/*
 * Abstract ViewModel base with a no-argument constructor, so subclasses need no Application.
 */
package com.meta.search.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {

    public BaseViewModel() {
        new MutableLiveData<>();
        new MutableLiveData<>();
    }
}
