/*
 * Smooths x and y positions with a Kalman filter that has four state values and two measured
 * values. The constructor passes the transition, measurement, noise and all-zero control matrices
 * to KalmanFilter. setTransition swaps in the current time step. update either seeds the state
 * from the first measurement or runs predict and then correct. reset makes the next update seed
 * again.
 */
package unnamed;

import jxl.LocalLocateCore.jama.Matrix;
import jxl.LocalLocateCore.kalman.KMPara;

public class PositionFilter {
	private int stepCount = 0;
	
	private int stateSize=4;
	private int measureSize=2;
	
	private KalmanFilter kalman;

	private Matrix predicted;
	private Matrix estimate;
	private Matrix measurement;
	
	private double[][] transitionMatrix={
		{1, 0, 1, 0},
		{0, 1, 0, 1},
		{0, 0, 1, 0},
		{0, 0, 0, 1}
	};
	private Matrix transitionM;
	
	/**
	 * Picks x and y out of the state; velocities are never measured directly.
	 */
	private double[][] measurementMatrix={
		{1, 0, 0, 0},
		{0, 1, 0, 0}
	};
	private Matrix measurementM;

	private double[][] noiseQ;
	private Matrix noiseQM;

	private double[][] noiseR;
	private Matrix noiseRM;

	private double[][] controlMatrix={
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0},
		{0, 0, 0, 0}
	};
	private Matrix controlM;
	
	public PositionFilter(){
		try{
			kalman=new KalmanFilter(stateSize, measureSize);
			noiseQ=KMPara.getQ();
			noiseR=KMPara.getR();
			
			predicted=new Matrix(stateSize, 1);
			estimate=new Matrix(stateSize, 1);
			measurement=new Matrix(measureSize, 1);
			
			transitionM=new Matrix(transitionMatrix);
			measurementM=new Matrix(measurementMatrix);
			
			noiseQM=new Matrix(noiseQ);
			noiseRM=new Matrix(noiseR);
			
			controlM=new Matrix(controlMatrix);
			
			kalman.setTransitionMatrix(transitionM);
			kalman.setMeasurementMatrix(measurementM);
			kalman.setProcessNoise(noiseQM);
			kalman.setMeasurementNoise(noiseRM);
			kalman.setControlMatrix(controlM);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void reset(){
		stepCount=0;
		
		// After setTransition this array is the caller's own, so these writes reach the caller's
		// array as well.
		transitionMatrix[0][2]=1;
		transitionMatrix[1][3]=1;
	}
	
	public void setTransition(double[][] transition){
		transitionM=new Matrix(transition);
		kalman.setTransitionMatrix(transitionM);
		
		transitionMatrix=transition;
	}
	
	public Matrix update(double[][] measured){
		Matrix state=null;

		++stepCount;

		// the first measurement only initialises the state, with zero velocity
		if(stepCount==1){
			state=new Matrix(stateSize,1);
			state.set(0, 0, measured[0][0]);
			state.set(1, 0, measured[1][0]);
			state.set(2, 0, 0);
			state.set(3, 0, 0);
			kalman.setInitialState(state);
		}else{
			// measured must be a two-row column with x first and then y.
			measurement=new Matrix(measured);
			predicted=kalman.predict();

			estimate=kalman.correct(measurement);
			state=estimate;
		}
		
		return state;
	}
}
