/*
 * Runs Wi-Fi fingerprint positioning on a looper thread: it loads building data, identifies the
 * building from a scan and turns scans into floor positions. Results go out as ACT_UPDATE_LOCAL
 * broadcasts with TYPE and STATUS extras. Building lookups and single location requests run on the
 * looper itself. Navigation scans are located on a worker thread and smoothed by PositionFilter,
 * using the real time between fixes as the step. A successful load must come first, because ready
 * gates every lookup. The navigating flag, set by the start and stop messages, gates navigation
 * scans.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;

import jxl.LocalLocateCore.jama.Matrix;
import jxl.LocalLocateCore.protocol.BuildingInfo;
import jxl.LocalLocateCore.server.FingerInfo;
import jxl.LocalLocateCore.server.PointDouble;

public class NavigationHandler extends Handler {
	/**
	 * Used only to send the reply broadcasts.
	 */
	Context context = null;
	
	private String floor = "";
	/**
	 * Static, so it is shared by all instances. Set by a start and cleared by a stop message.
	 */
	static volatile boolean navigating = false;
	
	/**
	 * False while a locating thread runs; navigation scans arriving meanwhile are dropped.
	 */
	volatile boolean locationDone = true;
	
	/**
	 * Seconds between the last two navigation fixes; 1.0 before the first fix.
	 */
	double timeStep = 1.0;
	
	/**
	 * Constant-velocity model for the state (x, y, vx, vy): the timeStep entries add velocity
	 * times elapsed seconds to each coordinate. Here they start at 1.0, and smooth rewrites them
	 * for every fix.
	 */
	private double[][] transitionArr = {
			{1, 0, timeStep, 0}, {0, 1, 0, timeStep}, {0, 0, 1, 0}, {0, 0, 0, 1} };
	/**
	 * Reused column that holds the measured x and y.
	 */
	private double[][] measurementArr = new double[2][1];
	private PositionFilter filter;
	private Matrix state = new Matrix(4, 1);
	
	/**
	 * Wall-clock milliseconds of the previous and current navigation fix; lastTime 0 means there
	 * has been no fix yet.
	 */
	long lastTime = 0;
	long nowTime = 0;
	
	private FingerLocator positioner = null;
	
	public NavigationHandler(Looper looper, Context context) {
		super(looper);
		this.context = context;
		filter = new PositionFilter();
		positioner = new FingerLocator();
	}

	/**
	 * Gives the locator its temporary directory; release clears it again.
	 */
	public void init(String tmpDir)
	{
		positioner.setTmpDir(tmpDir);
	}
	
	public void release()
	{
		positioner.clearTmpDir();
	}
	
	String action = "ACT_UPDATE_LOCAL";
	/**
	 * Holds the result of the latest load message, so a later failed load turns it back to false.
	 */
	private boolean ready = false;
	public void handleMessage(Message msg) {
		Intent intent;
		
		// load fingerprint data
		if (msg.what == -2004746238) {
			// A null building name loads the locator's default building instead of importing a
			// named one.
			String building = (String) msg.obj;
			
			if (building == null) {
				ready = positioner.loadDefaultBuilding();
			}
			else {
				ready = positioner.importData(building);
			}
			
			// STATUS 0 reports a successful load and -1 a failed one.
			if (ready) {
				intent = new Intent(action);
				intent.putExtra("TYPE", -2004746238);
				intent.putExtra("STATUS", 0);
				context.sendBroadcast(intent);
			}
			else {
				intent = new Intent(action);
				intent.putExtra("TYPE", -2004746238);
				intent.putExtra("STATUS", -1);
				context.sendBroadcast(intent);
			}
		}
		// find the building
		else if (msg.what == 142737409) {
			ScanList scanList = (ScanList) msg.obj;
			
			// A missing scan list is answered with STATUS -4 and unloaded data with -5, before any
			// lookup is tried.
			if (scanList == null) {
				intent = new Intent(action);
				intent.putExtra("TYPE", 142737409);
				intent.putExtra("STATUS", -4);
				context.sendBroadcast(intent);
			}
			else if (!ready) {
				intent = new Intent(action);
				intent.putExtra("TYPE", 142737409);
				intent.putExtra("STATUS", -5);
				context.sendBroadcast(intent);
			}
			else {
				// The status comes from buildInfo: 0 with the building name, or -1 with a null
				// name.
				BuildingInfo buildingInfo = buildInfo(scanList);
				
				intent = new Intent(action);
				intent.putExtra("TYPE", 142737409);
				intent.putExtra("STATUS", buildingInfo.Status);
				intent.putExtra("BUILDINGNAME", buildingInfo.BuildingName);
				context.sendBroadcast(intent);
			}
		}
		// start navigation
		else if (msg.what == -2004746237) {
			LogUtil.log("LGY_Handler", "StartNavigate");
			navigating = true;
		}
		// stop navigation
		else if (msg.what == -2004746235) {
			LogUtil.log("LGY_Handler", "StopNavigate");
			navigating = false;
			// Resetting the filter makes the next fix seed a fresh state instead of continuing the
			// old track.
			filter.reset();
		}
		// navigation scan results; answered as a position update
		else if (msg.what == -2004746234) {
			LogUtil.log("LGY_Handler", "WiFiNavigating");
			// Replies to navigation scans use TYPE -2004746236, not the code of the request
			// message.
			final String building = msg.getData().getString("BUILDING");

			if (building == null) {
				intent = new Intent(action);
				intent.putExtra("TYPE", -2004746236);
				intent.putExtra("STATUS", -3);
				context.sendBroadcast(intent);
			}
			else if (!ready) {
				intent = new Intent(action);
				intent.putExtra("TYPE", -2004746236);
				intent.putExtra("STATUS", -5);
				context.sendBroadcast(intent);
			}
			else if (navigating && locationDone) {
				final ScanList scanList = (ScanList) msg.obj;
				
				if (scanList == null) {
					intent = new Intent(action);
					intent.putExtra("TYPE", -2004746236);
					intent.putExtra("STATUS", -4);
					context.sendBroadcast(intent);
				}		
				else {
					// Locating runs off the looper, one thread at a time, and the reply is broadcast
					// from that thread.
					locationDone = false;
					new Thread(){
						public void run(){
							FloorPosition position = locate(building, scanList);
							
							nowTime = System.currentTimeMillis();
							// Example: fixes 1500 ms apart give a step of 1.5 seconds.
							if(lastTime==0)
								timeStep = 1.0;
							else
								timeStep = (nowTime-lastTime)/1000.0f;
							lastTime = nowTime;

							// Smoothing comes after the step is computed, so the filter predicts
							// over the real interval.
							position = smooth(position, timeStep);
							
							Intent intent = new Intent(action);
							intent.putExtra("TYPE", -2004746236);
							// Null or negative coordinates are reported as STATUS -1 with no
							// position extras.
							if (position == null) {
								intent.putExtra("STATUS", -1);
							}
							else if (position.x < 0 || position.y < 0){
								Log.w("RRR", position.x + "  " + position.y);
								intent.putExtra("STATUS", -1);
							}
							else {
								intent.putExtra("STATUS", 0);
								
								String floorName = position.floor;
								// A floor name containing a parenthesis loses its last three
								// characters; for example, F2(1) becomes F2.
								if(floorName.contains("(")){
									floorName = floorName.substring(0, floorName.length()-3);
								}
								intent.putExtra("FLOOR", floorName);
								
								intent.putExtra("X", position.x);
								intent.putExtra("Y", position.y);
							}
							context.sendBroadcast(intent);
							
							// Set last, so the looper accepts navigation scans again only after
							// this reply has been sent.
							locationDone = true;
						}
					}.start();
				}
			}
		}
		// single location request
		else if (msg.what == 142802948)
		{
			LogUtil.log("LGY_Handler", "MyLoc");
			
			String building = msg.getData().getString("BUILDING");

			if (building == null) {
				intent = new Intent(action);
				intent.putExtra("TYPE", 142802948);
				intent.putExtra("STATUS", -3);
				context.sendBroadcast(intent);
			}
			else if (!ready) {
				intent = new Intent(action);
				intent.putExtra("TYPE", 142802948);
				intent.putExtra("STATUS", -5);
				context.sendBroadcast(intent);
			}
			else {
				ScanList scanList = (ScanList) msg.obj;
				
				if (scanList == null) {
					intent = new Intent(action);
					intent.putExtra("TYPE", 142802948);
					intent.putExtra("STATUS", -4);
					context.sendBroadcast(intent);
				}
				else
				{
					// Single requests are located synchronously and are not smoothed, so they
					// leave the navigation filter untouched.
					FloorPosition position = locate(building, scanList);
					
					intent = new Intent(action);
					intent.putExtra("TYPE", 142802948);
					if (position == null) {
						intent.putExtra("STATUS", -1);
					}
					else if (position.x < 0 || position.y < 0){
						intent.putExtra("STATUS", -1);
					}
					else {
						intent.putExtra("STATUS", 0);
						
						String floorName = position.floor;
						if(floorName.contains("(")){
							floorName = floorName.substring(0, floorName.length()-3);
						}
						intent.putExtra("FLOOR", floorName);
						
						intent.putExtra("X", position.x);
						intent.putExtra("Y", position.y);
					}
					context.sendBroadcast(intent);
				}
			}
		}
	}
	
	/**
	 * Null and negative positions pass through unfiltered. Otherwise the filter steps by deltaTime
	 * and position.x and position.y are overwritten in place.
	 */
	private FloorPosition smooth(FloorPosition position, double deltaTime){
		if(position==null)
			return null;
		else if(position.x<0||position.y<0)
			return position;
		
		// Records the floor of the latest smoothed fix in the floor field.
		floor = position.floor;
		
		// The velocity terms take the measured interval, so the prediction moves x to x +
		// vx·deltaTime and y likewise.
		transitionArr[0][2] = deltaTime;
		transitionArr[1][3] = deltaTime;
		filter.setTransition(transitionArr);

		measurementArr[0][0] = position.x;
		measurementArr[1][0] = position.y;

		// The first update after a reset returns the measurement itself, so that fix passes
		// through unchanged.
		state = filter.update(measurementArr);

		position.x = state.get(0, 0);
		position.y = state.get(1, 0);
		
		return position;
	}
			
	/**
	 * ApNo counts every raw scan entry with duplicates included, unlike locate, which averages
	 * repeated access points first.
	 */
	private BuildingInfo buildInfo(ScanList scanList)
	{
		FingerInfo fingerInfo = new FingerInfo();
		
		fingerInfo.ApNo = scanList.results.size();
		
		// unknown access points get distinct negative ids
		int i = -1;
		for (ScanResult result : scanList.results)
		{
			Integer id = positioner.macIds.get(result.BSSID);
			if (id == null)
			{
				id = i;
				i--; 
			}
			
			fingerInfo.WifiHashMap.put(id, result.level);
		}
		
		String buildingName = positioner.findBuilding(fingerInfo);
		
		BuildingInfo buildingInfo;
		if (buildingName == null) {
			buildingInfo = new BuildingInfo(-1, buildingName);
		}
		else {
			buildingInfo = new BuildingInfo(0, buildingName);
		}
		
		return buildingInfo;
	}
	
	private FloorPosition locate(String building, ScanList scanList) {
		// Wraps each scan entry in an ApSignal so entries can be sorted and averaged. Empty SSIDs
		// are replaced with the text null on the ScanResult itself.
		ApSignal[] aps = new ApSignal[scanList.results.size()];			
		int index = 0;
		for (ScanResult result : scanList.results) {
			if (result.SSID.length() == 0) {
				result.SSID = "null";
			}
			
			aps[index] = new ApSignal(result.BSSID, result.level, result.SSID);
			index++;
		}
		
		Arrays.sort(aps);
		// actors is a second array over the same sorted ApSignal objects; the loop below reads
		// from both.
		ApSignal[] actors = aps.clone();
		
		// one entry per access point, with the average signal level
		ApSignal[] realAps = new ApSignal[scanList.results.size()];
		String mac = null; int totalRssi = 0; int count = 0; int j = 0;
		
		int tempIndex = 0;
		if(aps.length>0){
			mac = aps[0].bssid;
			totalRssi = aps[0].level;
			++count;
			
			// Only consecutive entries with the same bssid are merged. Example: levels -60 and -71
			// give -131/2 = -65, because integer division truncates toward zero.
			for (j=1; j<aps.length; ++j) {
				if (actors[j].bssid.equals(mac)) {
					totalRssi = totalRssi + actors[j].level;
					++count;
				}
				else {
					// A new bssid closes the previous group, written from its last entry with
					// spaces in the SSID replaced by underscores.
					realAps[tempIndex] = new ApSignal(actors[j-1].bssid, totalRssi/count, actors[j-1].ssid.replace(" ", "_"));
					tempIndex++;
					
					mac = aps[j].bssid;
					totalRssi = aps[j].level;
					count = 1;
				}
			}	
			
			// After the loop, j equals aps.length, so j-1 is the last entry and this writes the
			// final group.
			realAps[tempIndex] = new ApSignal(actors[j-1].bssid, totalRssi/count, actors[j-1].ssid.replace(" ", "_"));
			tempIndex++;
			
			FingerInfo fingerInfo = new FingerInfo();
			
			fingerInfo.Building = building;
			// ApNo is the number of averaged access points, not the raw scan count.
			fingerInfo.ApNo = tempIndex;
			
			// unknown access points get distinct negative ids
			int i = -1;
			for (int k = 0; k < tempIndex; k++)
			{
				Integer id = positioner.macIds.get(realAps[k].bssid);
				if (id == null)
				{
					id = i;
					i--; 
				}
				
				fingerInfo.WifiHashMap.put(id, realAps[k].level);
			}
			
			// A null point from the locator becomes a null position.
			PointDouble point = positioner.locate(fingerInfo);
			
			FloorPosition position;
			if (point == null) {
				position = null;
			}
			else {
				position = new FloorPosition(point.Floor, point.Xcor, point.Ycor);
			}
			
			return position;
		}
		else{
			// An empty scan gives no position.
			return null;
		}
	}
}
