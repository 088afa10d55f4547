package com.meta.common.dialog

//弹框绑定具体的 Activity
enum class BindingActivity(val id: Int) {
    //可在任意Activity展示
    ANY_ACTIVITY(0),
    //需要在 主 Activity展示
    MAIN_ACTIVITY(1),
    //需要在 学习 Activity展示
    STUDY_ACTIVITY(2)
}
