/*
 * Shows the current user's name in a label and in an editable field, lets the user pick a new
 * avatar, and saves both. A picked image comes back through onActivityResult, which turns it into
 * a file path and hands it to pickCallback. The callback keeps that path in localPath and shows it
 * as the avatar. Save sends the uuid, the trimmed nickname, the stored icon and localPath to the
 * view model. Its userLiveData answer either shows the error message or writes the new name and
 * icon into the stored user.
 */
package com.meta.box.login.information

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.meta.box.login.R
import com.meta.box.login.information.viewmodel.UserInformationViewmodel
import com.meta.common.base.BaseKtActivity
import com.meta.common.utils.ToastUtil
import com.meta.xyx.utils.MetaUserUtil
import core.media.picker.callback.ImagePickCallback
import java.io.File

/**
 * The profile screen: the user's avatar and nickname. The avatar opens the system's image picker;
 * the picked image is uploaded when the profile is saved (UserInformationViewmodel), then the new
 * name and icon are kept as the current user's and shown.
 */
@Route(path = "/login/information")
class UserInformationActivity : BaseKtActivity() {

    private lateinit var viewModel: UserInformationViewmodel
    /**
     * Null means no new image has been picked since the last successful save; a save then sends a
     * null path.
     */
    private var localPath: String? = null

    private val pickCallback = object : ImagePickCallback {
        override fun onPicked(uriList: MutableList<Uri>, pathList: MutableList<String>) {
            // An empty path list returns before the assignment, so the previous path and preview
            // stay.
            localPath = pathList.firstOrNull() ?: return
            findViewById<ImageView>(R.id.iv_user_information_avatar).setImageBitmap(BitmapFactory.decodeFile(localPath))
        }
    }

    override fun getActName(): String = "UserInformationActivity"

    override fun layoutId(): Int = R.layout.activity_user_information

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[UserInformationViewmodel::class.java]
        val user = MetaUserUtil.getCurrentUser()
        val name = findViewById<TextView>(R.id.tv_user_information_name)
        val nickname = findViewById<EditText>(R.id.et_user_information_nickname)
        name.text = user?.userName
        nickname.setText(user?.userName)
        findViewById<ImageView>(R.id.iv_user_information_avatar).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
        findViewById<TextView>(R.id.tv_user_information_save).setOnClickListener {
            // The icon is read from the stored user at click time, so the current one goes along
            // with any new path.
            val userIcon = MetaUserUtil.getCurrentUser()?.userIcon
            viewModel.uploadHeadImg(MetaUserUtil.getCurrentUserUUID(), nickname.text.toString().trim(), userIcon, localPath)
        }
        // A null answer has no message, so the toast gets null as its text.
        viewModel.userLiveData.observe(this, Observer { bean ->
            if (bean == null || !bean.isSucceed) {
                ToastUtil.showShort(bean?.return_msg)
                return@Observer
            }
            // The stored user is changed only after a successful answer, which keeps a failed save
            // from touching it.
            val current = MetaUserUtil.getCurrentUser()
            current?.userName = nickname.text.toString().trim()
            // The icon comes from the answer, which replaces the one sent with the request.
            current?.userIcon = bean.userIcon
            MetaUserUtil.saveCurrentUser(current)
            name.text = current?.userName
            // Clearing the path keeps a later save from sending the same image again.
            localPath = null
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Other request codes, cancelled picks and results without a URI are ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        // A content URI is copied to the cache, as the upload reads a file path.
        val path = if (uri.scheme == "file") uri.path else contentResolver.openInputStream(uri)?.use { input ->
            File(cacheDir, "avatar_" + System.currentTimeMillis() + ".jpg").also { it.outputStream().use { out -> input.copyTo(out) } }.absolutePath
        }
        // When the stream cannot be opened, or a file URI has no path, the pick is dropped and
        // nothing changes.
        path ?: return
        // Both file and content picks go through the callback, so they store and show the image
        // the same way.
        pickCallback.onPicked(mutableListOf(uri), mutableListOf(path))
    }

    companion object {
        /**
         * Lets onActivityResult tell the picker's result apart from other results.
         */
        private const val REQUEST_PICK_IMAGE = 1001
    }
}
