/*
 * Module contract that lists installed packages as strings, given a PackageManager that may be
 * null.
 */
package com.meta.router.interfaces.base.common

import android.content.pm.PackageManager

import com.meta.router.IModuleApi

interface IAndroidPM : IModuleApi {

    fun getInstalledPackages(packageManager: PackageManager?): List<String>
}
