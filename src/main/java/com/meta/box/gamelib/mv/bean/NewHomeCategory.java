/*
 * Wraps a non-null list of CollectBean entries, keeping the given list reference as is.
 */
package com.meta.box.gamelib.mv.bean;

import androidx.annotation.NonNull;

import java.util.List;

public class NewHomeCategory {
    @NonNull
    public final List<CollectBean> list;

    public NewHomeCategory(@NonNull List<CollectBean> list) {
        this.list = list;
    }
}
