/*
 * Marker contract that extends IModuleApi without declaring any members of its own.
 */
package com.meta.router.interfaces.business.feed

import com.meta.router.IModuleApi

interface IFeedModule : IModuleApi
