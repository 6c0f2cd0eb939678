/*
 * Serializable user record whose two password setters encode their input before storing it, while
 * the getters return the stored encoded value unchanged.
 */
package com.lorvadex.apisdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import unnamed.PasswordEncoder;

public class User implements Serializable {

    /**
     * A fixed serialVersionUID keeps users serialized earlier readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = -3445557596179466624L;

    public String id;
    public String mobile;
    public String createTime;
    public boolean status;
    public String headIcon; // 用户头像
    public String nickname; // 用户昵称
    public double points;//用户积分

    @SerializedName("username")
    private String userName;

    /**
     * Gson fills this field directly rather than through setPassWord, so a password read from JSON
     * is stored exactly as received and not encoded again.
     */
    @SerializedName("password")
    private String passWord;
    
	/**
	 * Has no SerializedName annotation, so Gson uses the key newPwd.
	 */
	private String newPwd;

    private String alias; // 别名
    
	public String getNewPwd() {
		return newPwd;
	}

	/**
	 * Stores PasswordEncoder's result instead of the argument, so getNewPwd returns the encoded
	 * form.
	 */
	public void setNewPwd(String newPwd) {
		this.newPwd = PasswordEncoder.encode(newPwd);
	}
	
	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = PasswordEncoder.encode(passWord);
	}


    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
