/*
 * Tags a MetaPayParams with the platform whose fields it carries.
 */
package com.meta.router.interfaces.func.auth.bean

enum class PlatformType{
    WX,
    ALIPAY,
    FACEBOOOK,
    QQ
}
