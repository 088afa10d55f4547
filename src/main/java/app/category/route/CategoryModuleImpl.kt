/*
 * Registers with ARouter as the category module and opens the category detail page. It builds a
 * request to /classify/detail, passes the title, the optional tag and the ResIdBean as extras, and
 * navigates from the given context.
 */
package app.category.route

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.common.record.ResIdBean
import com.meta.router.interfaces.business.category.ICategoryModule

@Route(name = "跳转到分类详情页", path = "/category/module")
class CategoryModuleImpl : ICategoryModule {
    override fun gotoCategoryDetail(
        context: Context, title: String, tag: String?, resid: ResIdBean?,
    ) {
        ARouter.getInstance().build("/classify/detail")
            .withString("game_category_tag", tag)
            .withString("game_category_title", title)
            .withSerializable("EXTRA_RES_ID", resid)
            .navigation(context)
    }
}
