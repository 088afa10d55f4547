/*
 * Supplies a fresh download queue from DownloaderFactory on each call.
 */
package com.meta.download

import com.meta.p4n.a3.p4n_c2e_s4w.d8r.DownloaderFactory
import com.meta.p4n.a3.p4n_c2e_s4w.d8r.interfaces.IDownloadQueue

val DownloadQueueFactory: () -> IDownloadQueue = { DownloaderFactory.newQueue() }
