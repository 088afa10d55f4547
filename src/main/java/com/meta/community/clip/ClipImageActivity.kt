/*
 * Shows the image at a path passed in the Intent in a crop view, scaled to the screen width, and
 * returns the cropped result as a saved file path. onCreate injects the routed fields before
 * initEvent, because the confirm handler reads type, resultDataKey and resultCode. On confirm, the
 * handler sends an analytics event chosen by the source page. It then clips and saves the bitmap
 * on an IO coroutine, puts the path into the Intent under resultDataKey and finishes with
 * resultCode. Back only finishes, without setting a result.
 */
package com.meta.community.clip

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.utils.DisplayUtil
import com.meta.common.utils.FileHelper
import com.meta.community.R
import com.meta.community.clip.view.ImageCropView
import com.meta.community.clip.view.setBitmapForWidth
import com.meta.p4n.trace.L
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.common.analytics.event.AnalyticsConstants
import shared.common.ui.helper.ActivitySetupHelper
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/img/clip", name = "社区-图片圆形裁剪")
class ClipImageActivity : BaseKtActivity() {
    companion object {
        const val IMAGE_FILE_NAME = "clip_user_head"
    }


    @JvmField
    @Autowired(name = "key_clip_img_request_data")
    var requestDataKey: String? = null

    /**
     *@description: 用户点击确认之后，用来存放文件路径的 Intent key
     */
    @JvmField
    @Autowired(name = "key_clip_img_result_data")
    var resultDataKey: String? = null

    /**
     * Passed unchanged to setResult, so a caller can ask for a code other than RESULT_OK through
     * the extra.
     */
    @JvmField
    @Autowired(name = "key_clip_img_result_code")
    var resultCode: Int = RESULT_OK

    /**
     *@description: 来源页面类型，仅用于埋点
     */
    @JvmField
    @Autowired(name = "key_from_page")
    var type: String? = "value_from_change"

    override fun getActName(): String {
        return "用户头像裁剪ClipImageActivity"
    }

    fun initView() {
        //路径
        val path = intent.getStringExtra("key_clip_img_data")
        L.d("裁剪图片进入:",path)
        // Without a source path there is nothing to crop, so the screen closes at once.
        if(path != null) {
            //  找到对应的View
            val screenWidth: Int = DisplayUtil.getScreenWidth(this)
            // Returns at once; decoding and display happen later in a coroutine.
            findViewById<ImageCropView>(R.id.img_crop_view).setBitmapForWidth(path, screenWidth)
        }else{
            finish()
        }
    }

    override fun layoutId(): Int = R.layout.activity_clip_image

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //  自动注入
        ARouter.getInstance().inject(this)
        ActivitySetupHelper.setup(this)
        initView()
        initEvent()
    }


    fun initEvent() {
        findViewById<TextView>(R.id.tv_user_use).setOnClickListener {

            //  埋点 仅仅是做埋点，所以每一个case都要写死，单独处理
            when(type ?: "value_from_change"){
                "value_from_init" ->{
                    Analytics.kind(AnalyticsConstants.eventClipConfirm()).send()
                }

                "value_from_change" -> {
                    Analytics.kind(AnalyticsConstants.eventClipConfirmFromChange()).send()
                }
            }

            //  因为在IO 线程兵把图片文件进行存储
            // ？ 先获取到Bitmap，然后再到IO线程？
            launch(Dispatchers.IO) {
                //  裁剪之后的图片文件
                val bitmap = findViewById<ImageCropView>(R.id.img_crop_view).clipBitmap()
                val savedPath = FileHelper.getInstance().saveBitmap(bitmap, IMAGE_FILE_NAME)

                L.d("裁剪图片结束:",resultCode,resultDataKey,savedPath)

                //  1. requestCode 主要是透传，判断是那次请求的
                //  2. 把结果存储到Intent的resultDataKey字段中
                intent.putExtra(resultDataKey, savedPath)

                setResult(resultCode, intent)
                finish()
            }

        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener {
            finish()
        }

    }
}
