/*
 * Collects Wi-Fi scan results gathered over several scans. copy and clone build a new list that
 * holds the same ScanResult objects.
 */
package unnamed;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected Wi-Fi scan results.
 */
public class ScanList {
	public List<ScanResult> results = new ArrayList<ScanResult>();


    public Object clone() {
    	return this.copy();
    }
    
    /**
     * Appends to the list and keeps earlier results.
     */
    public void addAll(List<ScanResult> results) {
    	for (ScanResult result : results) {
    		this.results.add(result);
    	}
    }
    
    public ScanList copy() {
    	ScanList res = new ScanList();
    	
		for (ScanResult result : this.results) {
			res.results.add(result);
		}
    	
    	return res;
    }
}
