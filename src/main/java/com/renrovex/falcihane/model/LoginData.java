/*
 * Read-only login answer: an Integer result, the User, and the access and refresh token strings.
 */
package com.renrovex.falcihane.model;

public class LoginData {

    private Integer result;
    private User user;
    private String accessToken;
    private String refreshToken;

    public Integer getResult() {
        return result;
    }

    public User getUser() {
        return user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
