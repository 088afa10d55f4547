/*
 * Listener for user logout and for updated user details.
 */
package app.sdk.callback;

import app.sdk.user.UserInfo;

public interface GameSdkCallback {
    void onUserLogout();
    void onUserInfoUpdated(UserInfo userInfo);
}
