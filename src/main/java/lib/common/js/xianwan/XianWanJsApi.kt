package lib.common.js.xianwan

import com.meta.web.js.JsBridgeHelper

/**
 * The XianWan (闲玩) task wall's JS object ("android"), over the same JsBridgeHelper as MetaX.
 * The tree names none of its page calls, and XianWanUtil never turns it on.
 */
class XianWanJsApi(val jsBridgeHelper: JsBridgeHelper)
