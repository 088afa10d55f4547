/*
 * Loads a user's profile and that user's videos page by page, and follows or unfollows the user,
 * publishing each outcome through its own LiveData for an observing screen. Each method builds a
 * request from the VideoApi service and reacts in its success or failure callback. The isLoad flag
 * is shared by loadVideoList and its callbacks so that only one video page request is in flight.
 */
package com.meta.video.videofeed.users;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meta.net.http.HttpInitialize;
import com.meta.net.http.OnRequestCallback;
import com.meta.net.http.core.HttpRequest;
import com.meta.net.http.exception.HttpBaseException;
import com.meta.video.constant.VideoApi;
import com.meta.video.videofeed.pojo.VideoItemBean;
import com.meta.video.videofeed.pojo.VideoItemDataBean;

import java.util.List;

import shared.lib.collection.util.ListUtils;

public class UserViewModel extends ViewModel {

    public MutableLiveData<UserSpaceInfo> userSpaceInfo = new MutableLiveData<>();
    public MutableLiveData<List<VideoItemBean>> videoList = new MutableLiveData<>();
    public MutableLiveData<Boolean> followResult = new MutableLiveData<>();
    public VideoApi videoApi;
    public boolean isLoad;

    {
        isLoad = false;
        videoApi = HttpInitialize.createService(VideoApi.class);
    }

    public MutableLiveData<List<VideoItemBean>> getVideoList() {
        return videoList;
    }

    public MutableLiveData<UserSpaceInfo> getUserSpaceInfo() {
        return userSpaceInfo;
    }

    public MutableLiveData<Boolean> getFollowResult() {
        return followResult;
    }

    public void loadUserSpaceInfo(String id) {
        HttpRequest.create(videoApi.getVideoUserSpaceInfo(id))
                .call(new OnRequestCallback<UserSpaceInfoBean>() {
                    @Override
                    public void onFailed(HttpBaseException exception) {

                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(UserSpaceInfoBean bean) {
                        // Only a response code of 200 updates the profile; other codes and
                        // failures leave the last value in place, so observers get no signal of
                        // the error.
                        if(bean.getReturn_code() == 200) {
                            userSpaceInfo.setValue(bean.getData());
                        }
                    }
                });
    }

    public void loadVideoList(String id, int page, int size) {
        // A call for page 3 made before page 2 answers is discarded, not queued.
        if(isLoad) return;
        isLoad = true;
        HttpRequest.create(videoApi.getVideoList(id, page, size))
                .call(new OnRequestCallback<VideoItemDataBean>() {
                    @Override
                    public void onFailed(HttpBaseException exception) {
                        isLoad = false;
                    }

                    @Override
                    public void onSuccess(VideoItemDataBean bean) {
                        // Cleared before the empty check, so a null or empty page still lets later
                        // calls through; such a page publishes nothing and observers keep the
                        // previous list.
                        isLoad = false;
                        if (bean == null || ListUtils.isEmpty(bean.getData())) {
                            return;
                        }
                        // Publishes only this page, replacing the previous value rather than
                        // appending to it.
                        videoList.setValue(bean.getData());
                    }
                });
    }

    public void changeFollow(String userId, boolean isFollow) {
        HttpRequest.create(videoApi.changeVideoFollow(userId, isFollow))
                .call(new OnRequestCallback<String>() {
                    @Override
                    public void onFailed(HttpBaseException exception) {
                        followResult.setValue(false);
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSuccess(String s) {
                        // Any success callback counts as a completed change, whatever the body
                        // string says; the profile's isFollow is not updated here.
                        followResult.setValue(true);
                    }
                });
    }
}
