package com.brirozo.yqczb.data.models;

/**
 * The logged-in user, stored under the key "User". userInfo holds the user JSON the server
 * returns (id, token, account, nickname, ...); null after log out.
 */
public class User {

    public String userInfo;
}
