/*
 * Screen for writing a post in one game circle, opened by route with ARouter injecting the circle
 * and, for an edit, resId plus the existing title and content. It loads the circle's blocks and
 * shows the passed-in article, or else the circle's local draft. Images, a video and games arrive
 * as activity results and are kept in media. Publishing first asks the view model for the user's
 * status, then builds the PostForumData, clears the draft, starts UploadFileService and finishes.
 * Backing out with any title, text or media saves a draft under the circle id.
 */
package com.meta.publishpost.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.util.StatusBarHelper
import com.app.publish.manager.DraftManager
import com.app.publish.manager.VideoPostManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meta.analytics.Analytics
import com.meta.common.base.BaseKtActivity
import com.meta.common.ext.setOnAntiViolenceClickListener
import com.meta.common.utils.ToastUtil
import com.meta.community.bean.ResultGameBean
import com.meta.publishpost.R
import com.meta.publishpost.bean.DraftEditData
import com.meta.publishpost.bean.DraftEditorBlock
import com.meta.publishpost.bean.ForumBlockListBean
import com.meta.publishpost.bean.GameVm
import com.meta.publishpost.bean.ImageVm
import com.meta.publishpost.bean.PostForumData
import com.meta.publishpost.service.UploadFileService
import com.meta.publishpost.viewmodel.PublishPostViewModel
import com.meta.router.ModulesMgr
import com.meta.router.interfaces.business.community.ICommunityModule
import community.publish.PublishEvents
import java.io.File

/**
 * 发帖页面: the circle's blocks to post in, a title, the text, images, a video and a game picked
 * on the add-game page, and the community rules. Publishing hands the post to UploadFileService
 * and closes the page; leaving with something written keeps it as the circle's draft.
 */
@Route(path = "/edit/publishpostActivity", name = "发帖页面")
class PublishPostActivity : BaseKtActivity() {

    /**
     * ARouter.inject in onCreate fills this; a non-empty resId makes the service report an edit
     * instead of a new post.
     */
    @JvmField
    @Autowired(name = "resId")
    var resId: String? = null

    /**
     * Also the key for the local draft, so each circle keeps its own draft.
     */
    @JvmField
    @Autowired(name = "gameCircleId")
    var gameCircleId: String = ""

    @JvmField
    @Autowired(name = "gameCircleName")
    var gameCircleName: String = ""

    /**
     * When set, holds the post's blocks as JSON; if it does not parse, the local draft is shown
     * instead.
     */
    @JvmField
    @Autowired(name = "articleContent")
    var articleContent: String? = null

    @JvmField
    @Autowired(name = "articleTitle")
    var articleTitle: String? = null

    /**
     * Starts as the injected value and is replaced when the user taps a block.
     */
    @JvmField
    @Autowired(name = "blockId")
    var blockId: String? = null

    private lateinit var viewModel: PublishPostViewModel

    /** The picked images, video and game, in order. */
    private val media = mutableListOf<DraftEditorBlock>()
    /**
     * Last block list shown, kept so that a tap can redraw every block with the new selection.
     */
    private var blocks: List<ForumBlockListBean.DataBean> = emptyList()
    /**
     * Stops a repeated QA result or tap from building and starting a second upload.
     */
    private var published = false

    override fun layoutId(): Int = R.layout.activity_publish_post

    override fun getActName(): String = "发帖页面"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the fields are used, because the injected circle name is shown right
        // after.
        ARouter.getInstance().inject(this)
        StatusBarHelper.setup(this)
        viewModel = ViewModelProvider(this).get(PublishPostViewModel::class.java)
        findViewById<TextView>(R.id.tv_circle_name).text = gameCircleName
        // A null result or null data shows no blocks.
        viewModel.getForumBlockList().observe(this) { showBlocks(it?.data.orEmpty()) }
        viewModel.getCommunityRule().observe(this) {
            if (it.return_code == 200) {
                ModulesMgr.get(ICommunityModule::class.java).gotoCommunityWebDetail(this, it.data)
            } else {
                ToastUtil.showShort(it.return_msg)
            }
        }
        // A non-200 code shows the server message. An endQuitTime later than the server time (or
        // the device clock if there is none) blocks posting. Example: endQuitTime 5000 and
        // serverTime 4000 show publish_forbid, while a missing endQuitTime counts as 0 and does
        // not block against a positive time.
        viewModel.getPublishQA().observe(this) { bean ->
            val endQuitTime = bean.data?.endQuitTime ?: 0L
            if (bean.return_code != 200) {
                ToastUtil.showShort(bean.return_msg)
            } else if (endQuitTime > (bean.data?.serverTime ?: System.currentTimeMillis())) {
                ToastUtil.showShort(getString(R.string.publish_forbid))
            } else {
                publish()
            }
        }
        viewModel.loadForumBlocks(gameCircleId)
        // A passed-in article comes before the saved draft; JSON that fails to parse or parses to
        // null falls back to the draft.
        val draft = articleContent?.let { blocksOf(it) }?.let { DraftEditData().apply { title = articleTitle; draftEditData = it } }
            ?: DraftManager.getLocalDraft(gameCircleId)?.let { Gson().fromJson(it, DraftEditData::class.java) }
        draft?.let { showDraft(it) }

        // Both pickers use ACTION_GET_CONTENT, and onActivityResult handles the results under
        // their request codes.
        findViewById<TextView>(R.id.tv_add_image).setOnAntiViolenceClickListener {
            Analytics.kind(PublishEvents.CLICK_PUBLISH_ADD_IMAGE).send()
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
        }
        findViewById<TextView>(R.id.tv_add_video).setOnAntiViolenceClickListener {
            Analytics.kind(PublishEvents.CLICK_PUBLISH_ADD_VIDEO).send()
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_VIDEO)
        }
        findViewById<TextView>(R.id.tv_add_game).setOnAntiViolenceClickListener {
            Analytics.kind(PublishEvents.CLICK_PUBLISH_ADD_GAME).send()
            // The add-game page returns a ResultGameBean under KEY_GAME with RESULT_OK.
            ModulesMgr.get(ICommunityModule::class.java)
                .gotoAddGame(this, REQUEST_GAME, Activity.RESULT_OK, KEY_GAME, gameCircleName)
        }
        findViewById<TextView>(R.id.tv_rule).setOnAntiViolenceClickListener { viewModel.loadCommunityRule() }
        findViewById<TextView>(R.id.tv_publish).setOnAntiViolenceClickListener {
            Analytics.kind(PublishEvents.CLICK_PUBLISH_SEND).send()
            // Only the text body is checked, so the title, the block and the media may be empty.
            if (content().isEmpty()) {
                ToastUtil.showShort(getString(R.string.publish_content_empty))
            } else {
                viewModel.loadQAStatus()
            }
        }
    }

    /**
     * Trimmed, so text made only of whitespace counts as empty.
     */
    private fun content() = findViewById<EditText>(R.id.et_content).text.toString().trim()

    private fun title() = findViewById<EditText>(R.id.et_title).text.toString().trim()

    /**
     * Marks the block whose id string equals blockId and rebuilds every view; each tap calls this
     * again to move the selection, and if no id matches, nothing is selected.
     */
    private fun showBlocks(list: List<ForumBlockListBean.DataBean>) {
        blocks = list
        list.forEach { it.isCheck = it.blockId.toString() == blockId }
        val layout = findViewById<LinearLayout>(R.id.ll_blocks)
        layout.removeAllViews()
        list.forEach { block ->
            val view = layoutInflater.inflate(R.layout.item_publish_block, layout, false) as TextView
            view.text = block.blockName
            view.isSelected = block.isCheck
            view.setOnClickListener {
                Analytics.kind(PublishEvents.CLICK_PUBLISH_BLOCK).send()
                blockId = block.blockId.toString()
                showBlocks(blocks)
            }
            layout.addView(view)
        }
    }

    private fun showDraft(draft: DraftEditData) {
        findViewById<EditText>(R.id.et_title).setText(draft.title)
        // Text blocks set the content field, so the last one wins if there are several; every
        // other block goes to media.
        draft.draftEditData.orEmpty().forEach { block ->
            if (block.blockType == TYPE_TEXT) findViewById<EditText>(R.id.et_content).setText(block.text) else addMedia(block)
        }
    }

    private fun addMedia(block: DraftEditorBlock) {
        media.add(block)
        val view = layoutInflater.inflate(R.layout.item_publish_media, findViewById(R.id.ll_media), false) as TextView
        // Label is the file name of the image or video path, or else the game's name.
        view.text = block.img?.url?.let { File(it).name } ?: block.video?.url?.let { File(it).name } ?: block.game?.appName
        findViewById<LinearLayout>(R.id.ll_media).addView(view)
    }

    /** The post's blocks: the text, then the picked media in order. */
    private fun editorBlocks(): List<DraftEditorBlock> =
        listOf(DraftEditorBlock().apply { blockType = TYPE_TEXT; text = content() }) + media

    /**
     * Returns null on a parse error so the caller can fall back to the local draft.
     */
    private fun blocksOf(content: String): List<DraftEditorBlock>? = try {
        Gson().fromJson(content, object : TypeToken<List<DraftEditorBlock>>() {}.type)
    } catch (e: Exception) {
        null
    }

    private fun publish() {
        if (published) return
        published = true
        val list = editorBlocks()
        // content and fileList hold the same blocks: content as JSON for the request, and fileList
        // for finding local files and for rebuilding a draft on 504.
        val data = PostForumData().apply {
            title = title()
            content = Gson().toJson(list)
            gameCircleId = this@PublishPostActivity.gameCircleId
            gameCircleName = this@PublishPostActivity.gameCircleName
            blockId = this@PublishPostActivity.blockId
            resId = this@PublishPostActivity.resId
            fileList = list.toMutableList()
        }
        // The draft is dropped as soon as publishing starts, before the upload result is known.
        DraftManager.clearLocalDraft(gameCircleId)
        // This page always passes false for isRecordData.
        UploadFileService.start(this, data, false)
        finish()
    }

    override fun onBackPressed() {
        Analytics.kind(PublishEvents.CLICK_PUBLISH_BACK).send()
        // Saves only when something was entered, so an empty page leaves any older draft as it is.
        if (content().isNotEmpty() || title().isNotEmpty() || media.isNotEmpty()) {
            DraftManager.saveLocalDraft(gameCircleId, Gson().toJson(DraftEditData().apply {
                title = title()
                draftEditData = editorBlocks()
            }))
        }
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_GAME) {
            val game = data.getParcelableExtra<ResultGameBean>(KEY_GAME) ?: return
            addMedia(DraftEditorBlock().apply {
                blockType = "game"
                // Game numbers become strings, and null ids or counts stay null.
                this.game = GameVm(game.gameId?.toString(), game.gameName, game.fileSize?.toString(), game.appDownCount?.toString(), game.iconUrl, "")
            })
            return
        }
        val uri = data.data ?: return
        // A content URI is copied to the cache, as the upload reads a file path.
        val path = if (uri.scheme == "file") uri.path else contentResolver.openInputStream(uri)?.use { input ->
            val name = "publish_" + System.currentTimeMillis() + if (requestCode == REQUEST_VIDEO) ".mp4" else ".jpg"
            File(cacheDir, name).also { it.outputStream().use { out -> input.copyTo(out) } }.absolutePath
        }
        // A stream that could not be opened ends here with nothing added.
        path ?: return
        if (requestCode == REQUEST_IMAGE) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // A bounds-only decode reads the width and height without loading pixels; if decoding
            // fails, both stay -1.
            BitmapFactory.decodeFile(path, options)
            addMedia(DraftEditorBlock().apply { blockType = "img"; img = ImageVm(path, options.outWidth, options.outHeight) })
        } else if (requestCode == REQUEST_VIDEO) {
            addMedia(DraftEditorBlock().apply { blockType = "video"; video = VideoPostManager.videoOf(path) })
        }
    }

    companion object {
        /**
         * Block type of the text body, shared by editorBlocks and showDraft; media blocks use
         * plain type strings.
         */
        private const val TYPE_TEXT = "block_normal_text"
        private const val KEY_GAME = "key_publish_game"
        private const val REQUEST_IMAGE = 1
        private const val REQUEST_VIDEO = 2
        private const val REQUEST_GAME = 3
    }
}
