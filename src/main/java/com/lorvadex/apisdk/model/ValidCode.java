package com.lorvadex.apisdk.model;

/**
 * The SMS code sent to a phone, with the id of the account it belongs to.
 */
public class ValidCode {

    private String code;
    private int userId;

    public String getCode() {
        return code;
    }

    public int getUserId() {
        return userId;
    }
}
