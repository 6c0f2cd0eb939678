package com.lorvadex.apisdk.model;

/**
 * The answer to an SMS code request: the id of the account the phone belongs to. The code itself goes to
 * the phone alone; the server checks it.
 */
public class ValidCode {

    private int userId;

    public int getUserId() {
        return userId;
    }
}
