/*
 * Holds one age label plus a mutable selected flag; serializable.
 */
package com.meta.home.recommend.bean

import java.io.Serializable

class AgeBean(var age: String) : Serializable {
    var selected = false
}
