/*
 * Mutable floor name with x and y coordinates; the default constructor gives a null floor and -1
 * coordinates.
 */
package unnamed;

public class FloorPosition implements Cloneable {
	public String floor;
	public double x;
	public double y;
	
	public FloorPosition() {
		this.floor = null;
		this.x = -1;
		this.y = -1;
	}
		
	public FloorPosition(String floor, double x, double y) {
		this.floor = floor;
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Shallow copy through Object.clone; null if cloning fails.
	 */
	public Object clone(){
		Object o = null;
		try{
			o=super.clone();
		}catch(CloneNotSupportedException e){
			e.printStackTrace();
		}
		return o;
	}
}
