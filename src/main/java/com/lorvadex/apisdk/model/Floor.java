/*
 * Serializable floor record of plain accessors holding identifiers, a name, three URL strings and
 * a creation time.
 */
package com.lorvadex.apisdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Floor implements Serializable {

	/**
	 * Gson reads and writes this field under the JSON key "id", so the name fid never appears in
	 * the JSON.
	 */
	@SerializedName("id")
	private int fid;
	private int parkId;
	private int sfno;
	private String name;
	private String url;
	private String rurl;
	private String poiurl;
	private long createTime;
	
	public int getFid() {
		return fid;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public void setParkId(int parkId) {
		this.parkId = parkId;
	}
	public void setSfno(int sfno) {
		this.sfno = sfno;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setRurl(String rurl) {
		this.rurl = rurl;
	}
	public void setPoiurl(String poiurl) {
		this.poiurl = poiurl;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public int getParkId() {
		return parkId;
	}
	public int getSfno() {
		return sfno;
	}
	public String getName() {
		return name;
	}
	public String getUrl() {
		return url;
	}
	public String getRurl() {
		return rurl;
	}
	public String getPoiurl() {
		return poiurl;
	}
	public long getCreateTime() {
		return createTime;
	}
	
}
