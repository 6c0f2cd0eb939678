/*
 * Serializable building record with public fields, x and y starting at zero, and a list of its
 * floors.
 */
package com.lorvadex.apisdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Building implements Serializable {

	public String bid;
	public String name;
	public String address; // 楼盘地址
	public String tell;
	public double x = 0;
	public double y = 0;
	public ArrayList<Floor> floors;
}
