/*
 * Selects which stored package-name set, shown or clicked, is read or written.
 */
package com.meta.home.recommend.rerank

enum class StorageType {
   SHOW,
   CLCIK
}
