/*
 * Wraps a non-null list of TorteRioInfo items, keeping the same list reference it was given.
 */
package com.meta.box.gamelib.mv.bean;

import androidx.annotation.NonNull;

import com.meta.pojos.TorteRioInfo;

import java.util.List;

public class FeedItemUsed {
    @NonNull
    public final List<TorteRioInfo> list;

    public FeedItemUsed(@NonNull List<TorteRioInfo> list){
        this.list = list;
    }
}
