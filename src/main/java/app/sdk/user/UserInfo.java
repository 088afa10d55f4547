/*
 * Plain holder for a user's id, name, mobile and email, with value equality over all four fields.
 */
package app.sdk.user;

import java.util.Objects;

public class UserInfo {
    public UserInfo(){}

    public String userId;
    public String userName;
    public String mobile;
    public String email;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison, so a subclass instance is never equal to a UserInfo.
        if (o == null || UserInfo.class != o.getClass()) {
            return false;
        }
        UserInfo userInfo = (UserInfo) o;
        // Objects.equals treats two null fields as equal, and hashCode hashes the same four fields
        // to stay consistent with it.
        return Objects.equals(userId, userInfo.userId)
                && Objects.equals(userName, userInfo.userName)
                && Objects.equals(mobile, userInfo.mobile)
                && Objects.equals(email, userInfo.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, userName, mobile, email);
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                '}';
    }

    /**
     * Only userName and userId have setters; mobile and email are set through the public fields.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
