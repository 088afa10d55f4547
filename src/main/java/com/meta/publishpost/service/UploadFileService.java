/*
 * Runs a post's publish outside the activity. start writes the post into the intent as JSON, and
 * onStartCommand reads it back. uploadFile then collects the local image and video paths and hands
 * them to an UploadFileTask on a new thread. That task calls back into buildUploadList, the count
 * setters, calculateProgress, reportProgress and finishUpload, so the four maps and two counters
 * are shared between the service and the upload callbacks. buildUploadList must run after
 * uploadFile has filled coverTags, because it reads them to fill replaceMap. Each state change is
 * posted as a sticky event, and a failed upload status or the end of the publish request stops the
 * service.
 */
package com.meta.publishpost.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.publish.manager.VideoPostManager;
import com.google.gson.Gson;
import com.meta.common.utils.ToastUtil;
import com.meta.common.utils.VideoCompressFileUtil;
import com.meta.net.http.HttpInitialize;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.pojos.event.UploadFileEvent;
import com.meta.publishpost.bean.DraftEditData;
import com.meta.publishpost.bean.DraftEditorBlock;
import com.meta.publishpost.bean.PostForumData;
import com.meta.publishpost.bean.PublishResultBean;
import com.meta.publishpost.constant.PublishPostApi;
import com.meta.upload.OssManager;
import com.meta.xyx.utils.MetaUserUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import app.upload.oss.OssKeyBuilder;
import kotlin.jvm.internal.Ref;

/**
 * Publishes a post in the background: uploads its local images and video to the object storage
 * (UploadFileTask), puts the uploaded URLs in place of the local paths in its
 * content, then posts it (postForum). Each step goes out as a sticky UploadFileEvent, which the
 * community's circle shows as the upload's progress.
 */
public class UploadFileService extends Service {

    /**
     * Intent extra keys shared by start and onStartCommand; the post travels as a JSON string.
     */
    private static final String KEY_FORUM_DATA = "key_forum_data";
    private static final String KEY_RECORD_DATA = "key_record_data";
    /**
     * Bucket name given both to each raw UploadItem and to OssKeyBuilder when the keys are built.
     */
    private static final String BUCKET_NAME = "torterio-community";

    /** The object key of each upload, to the local path that stands for it in the content. */
    private final HashMap<String, String> keyMap = new HashMap<>();
    /** Each local path to its event type ("file"). */
    private final HashMap<String, String> pathMap = new HashMap<>();
    /** The object key of each video, to the cover tag that its snapshot replaces. */
    private final HashMap<String, String> replaceMap = new HashMap<>();
    /** Each local video's cover tag in the content. */
    private final HashMap<String, String> coverTags = new HashMap<>();
    /**
     * The task sets totalCount to the file count plus one and raises uploadedCount for each
     * finished or failed item; calculateProgress and the task read both.
     */
    private int totalCount;
    private int uploadedCount;

    /**
     * onStartCommand deserializes the JSON into a new object, so later changes by the caller to
     * forumData do not reach the upload.
     */
    public static void start(Context context, PostForumData forumData, boolean isRecordData) {
        Intent intent = new Intent(context, UploadFileService.class)
                .putExtra(KEY_FORUM_DATA, new Gson().toJson(forumData))
                .putExtra(KEY_RECORD_DATA, isRecordData);
        context.startService(intent);
    }

    /**
     * Binding is not supported, so callers go through start.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the post extra, does nothing; START_NOT_STICKY keeps the
        // system from restarting a killed service, so an interrupted upload is not resumed.
        if (intent != null && intent.hasExtra(KEY_FORUM_DATA)) {
            PostForumData forumData = new Gson().fromJson(intent.getStringExtra(KEY_FORUM_DATA), PostForumData.class);
            uploadFile(forumData, intent.getBooleanExtra(KEY_RECORD_DATA, false));
        }
        return START_NOT_STICKY;
    }

    /** Collects the post's local files and runs the upload on a worker thread (the token fetch is a blocking call). */
    private void uploadFile(PostForumData forumData, boolean isRecordData) {
        // Each item gets empty key fields here; the real key is built later in buildUploadList,
        // and every item carries the same decode path.
        ArrayList<OssManager.UploadItem> files = new ArrayList<>();
        String decodePath = VideoCompressFileUtil.INSTANCE.getDecodePath();
        if (forumData.getFileList() != null) {
            for (DraftEditorBlock block : forumData.getFileList()) {
                // A block adds at most one file, with the image checked before the video; a URL
                // starting with http is skipped because it is already remote, while a path such as
                // /sdcard/a.jpg adds one item.
                if (block.getImg() != null && isLocal(block.getImg().getUrl())) {
                    files.add(new OssManager.UploadItem(block.getImg().getUrl(), "", "", BUCKET_NAME,
                            block.getImg().getWidth(), block.getImg().getHeight(), null, decodePath));
                } else if (block.getVideo() != null && isLocal(block.getVideo().getUrl())) {
                    files.add(new OssManager.UploadItem(block.getVideo().getUrl(), "", "", BUCKET_NAME,
                            block.getVideo().getWidth(), block.getVideo().getHeight(), null, decodePath));
                    // Keeps the video's cover tag under its local path so buildUploadList can move
                    // it under the upload key.
                    coverTags.put(block.getVideo().getUrl(), block.getVideo().getCover());
                }
            }
        }
        // The Ref lets the task's callbacks swap uploaded URLs into the text, so finishUpload gets
        // the replaced content.
        Ref.ObjectRef<String> content = new Ref.ObjectRef<>();
        content.element = forumData.getContent();
        String uuid = MetaUserUtil.INSTANCE.getCurrentUserUUID();
        UploadFileTask upload =
                new UploadFileTask(this, files, BUCKET_NAME, uuid, forumData, content, isRecordData);
        // The service keeps running until reportProgress sees a failure or the publish request
        // ends.
        new Thread(upload::run).start();
    }

    private static boolean isLocal(String url) {
        // Null or empty counts as not local, and any string starting with http, https included,
        // counts as remote.
        return !TextUtils.isEmpty(url) && !url.startsWith("http");
    }

    /**
     * The files keyed for the storage (upload/image|video/<uuid>/...); the maps learn each key's
     * path and, for a video, its cover tag.
     */
    public LinkedList<OssManager.UploadItem> buildUploadList(ArrayList<OssManager.UploadItem> files, String bucketName, String uuid) {
        LinkedList<OssManager.UploadItem> list = new LinkedList<>();
        for (OssManager.UploadItem file : files) {
            // The number of items already accepted is passed as the index, so a skipped file does
            // not use up a position.
            OssManager.UploadItem item = OssKeyBuilder.INSTANCE.buildUploadInfo(file.getFilePath(), bucketName, list.size(),
                    uuid, file.getWidth(), file.getHeight(), file.getDecodePath());
            // A file the key builder rejects is left out of the upload list and out of every map.
            if (item == null) continue;
            // Upload callbacks only know the key, so keyMap leads them back to the local path to
            // replace in the content.
            keyMap.put(item.getKey(), file.getFilePath());
            pathMap.put(file.getFilePath(), UploadFileEvent.UPLOAD_FILE);
            String cover = coverTags.get(file.getFilePath());
            // Only videos reach replaceMap, since uploadFile records covers for videos alone; an
            // empty cover is skipped.
            if (!TextUtils.isEmpty(cover)) replaceMap.put(item.getKey(), cover);
            list.add(item);
        }
        return list;
    }

    /**
     * Returns the live map, which the upload callbacks read.
     */
    public HashMap<String, String> getKeyMap() {
        return keyMap;
    }

    public HashMap<String, String> getPathMap() {
        return pathMap;
    }

    public HashMap<String, String> getReplaceMap() {
        return replaceMap;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUploadedCount() {
        return uploadedCount;
    }

    public void setUploadedCount(int uploadedCount) {
        this.uploadedCount = uploadedCount;
    }

    /** The whole post's progress while one file is [progress] uploaded. */
    public double calculateProgress(double progress) {
        // Example: with totalCount 4 and uploadedCount 1, a file half done (0.5) gives (1 + 0.5) /
        // 4 = 0.375.
        return (uploadedCount + progress) / totalCount;
    }

    public void reportProgress(String path, PostForumData forumData, String type, double percent, String status,
                               String content, boolean isRecordData) {
        // Sticky posting lets a subscriber that registers later still get the latest state of this
        // post.
        EventBus.getDefault().postSticky(new UploadFileEvent(path, type, percent, status, content, forumData.getTitle(),
                forumData.getResId(), forumData.getGameCircleId(), forumData.getGameCircleName(),
                forumData.getBlockId(), forumData.getOldBlockIds(), isRecordData));
        // A failed status also reports a failed post to VideoPostManager and stops the service.
        if (UploadFileEvent.UPLOAD_FAILED.equals(status)) {
            VideoPostManager.INSTANCE.onPostResult(false);
            stopSelf();
        }
    }

    public void finishUpload(PostForumData forumData, String content) {
        // Text-only path, so the event reports isRecordData as false.
        finishUpload(forumData, content, false);
    }

    /**
     * Posts the post with its uploaded URLs. A post the server refuses for a muted user (504) goes
     * back to the circle as a draft.
     */
    public void finishUpload(PostForumData forumData, String content, boolean isRecordData) {
        forumData.setContent(content);
        PublishPostApi api = HttpInitialize.createService(PublishPostApi.class);
        // Null fields go out as empty strings through valueOf.
        HttpRequest.create(api.postForum(content, valueOf(forumData.getResId()), valueOf(forumData.getTitle()),
                        valueOf(forumData.getGameCircleId()), valueOf(forumData.getGameCircleName()),
                        forumData.getResType(), valueOf(forumData.getBlockId())))
                .call(new OnRequestCallback<PublishResultBean>() {
                    @Override
                    public void onSuccess(PublishResultBean bean) {
                        // Success needs code 200 and a non-null data; an empty resId reports a new
                        // post, any other an edit.
                        if (bean != null && bean.getReturn_code() == 200 && bean.getData() != null) {
                            String status = TextUtils.isEmpty(forumData.getResId())
                                    ? UploadFileEvent.PUBLISH_SUCCESS : UploadFileEvent.EDITE_SUCCESS;
                            reportProgress(null, forumData, UploadFileEvent.UPLOAD_TEXT, 1.0, status,
                                    new Gson().toJson(bean.getData()), isRecordData);
                            VideoPostManager.INSTANCE.onPostResult(true);
                        } else if (bean != null && bean.getReturn_code() == 504) {
                            DraftEditData draft = new DraftEditData();
                            draft.setTitle(forumData.getTitle());
                            draft.setDraftEditData(forumData.getFileList());
                            ToastUtil.INSTANCE.showShort(bean.getReturn_msg());
                            reportProgress(null, forumData, UploadFileEvent.UPLOAD_TEXT, 1.0,
                                    UploadFileEvent.UPLOAD_FORBID, new Gson().toJson(draft), isRecordData);
                            VideoPostManager.INSTANCE.onPostResult(false);
                        } else {
                            // Any other code, or a null body, is a publish failure; the toast then
                            // shows the server message or nothing.
                            publishFailed(forumData, bean == null ? null : bean.getReturn_msg(), content, isRecordData);
                        }
                        // Every outcome of a server reply stops the service.
                        stopSelf();
                    }

                    @Override
                    public void onFailed(HttpBaseException e) {
                        // A transport error shows the exception's string form as its message.
                        publishFailed(forumData, String.valueOf(e), content, isRecordData);
                        stopSelf();
                    }
                });
    }

    /**
     * Reports PUBLISH_FIELD with the content that was sent and a failed post result; both callers
     * stop the service afterwards.
     */
    private void publishFailed(PostForumData forumData, String message, String content, boolean isRecordData) {
        ToastUtil.INSTANCE.showShort(message);
        reportProgress(null, forumData, UploadFileEvent.UPLOAD_TEXT, 1.0, UploadFileEvent.PUBLISH_FIELD, content, isRecordData);
        VideoPostManager.INSTANCE.onPostResult(false);
    }

    /**
     * Request parameters never get a null, only an empty string.
     */
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
