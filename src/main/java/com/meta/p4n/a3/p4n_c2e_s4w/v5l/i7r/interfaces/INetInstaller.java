package com.meta.p4n.a3.p4n_c2e_s4w.v5l.i7r.interfaces;

import android.content.pm.Signature;

import com.meta.p4n.a3.p4n_c2e_s4w.c4n.exception.__ErrorCodeException__;

import java.io.File;
import java.util.Set;

/**
 * An installer fed by a zip download task: each method answers the zip callback of the same name
 * on IDownloadZipTaskBuilder.
 */
public interface INetInstaller {
    /**
     * Final check before the download completes; throws when the install cannot go on.
     */
    void forceCheck() throws __ErrorCodeException__;

    /**
     * Chunk priority of an entry; lower values come first.
     */
    int addZipChunkPriority(String name);

    /**
     * Whether the entry is a preset chunk.
     */
    boolean addZipPreChunkFilter(String name);

    /**
     * File the entry is rebuilt into, or null to leave it out.
     */
    File addZipRebuildFilter(String name);

    void onRebuildComplete(File file);

    void whenZipPreChunkComplete(Set<String> names);

    /**
     * Signatures of the downloaded apk, or null while unknown.
     */
    Signature[] getSig();
}
