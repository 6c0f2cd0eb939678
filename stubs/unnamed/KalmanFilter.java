// Stand-in for the Wi-Fi fingerprint positioning library (not served): its linear Kalman filter, over Jama.
package unnamed;

import jxl.LocalLocateCore.jama.Matrix;

/**
 * x' = A x, P' = A P A^T + Q; a measurement z corrects with K = P' H^T (H P' H^T + R)^-1.
 */
public class KalmanFilter {
    private Jama.Matrix transition;
    private Jama.Matrix measurement;
    private Jama.Matrix processNoise;
    private Jama.Matrix measurementNoise;
    /** Kept for a control input, which the app never supplies. */
    private Jama.Matrix control;
    private Jama.Matrix state;
    private Jama.Matrix errorCov;

    public KalmanFilter(int stateSize, int measureSize) {
        transition = Jama.Matrix.identity(stateSize, stateSize);
        measurement = new Jama.Matrix(measureSize, stateSize);
        processNoise = Jama.Matrix.identity(stateSize, stateSize);
        measurementNoise = Jama.Matrix.identity(measureSize, measureSize);
        state = new Jama.Matrix(stateSize, 1);
        errorCov = new Jama.Matrix(stateSize, stateSize);
    }

    public void setTransitionMatrix(Matrix m) {
        transition = m;
    }

    public void setMeasurementMatrix(Matrix m) {
        measurement = m;
    }

    public void setProcessNoise(Matrix m) {
        processNoise = m;
    }

    public void setMeasurementNoise(Matrix m) {
        measurementNoise = m;
    }

    public void setControlMatrix(Matrix m) {
        control = m;
    }

    /**
     * Starts again from this state, taken as exact.
     */
    public void setInitialState(Matrix m) {
        state = m.copy();
        errorCov = new Jama.Matrix(m.getRowDimension(), m.getRowDimension());
    }

    public Matrix predict() {
        state = transition.times(state);
        errorCov = transition.times(errorCov).times(transition.transpose()).plus(processNoise);
        return new Matrix(state.getArrayCopy());
    }

    public Matrix correct(Matrix z) {
        Jama.Matrix ht = measurement.transpose();
        Jama.Matrix gain = errorCov.times(ht)
                .times(measurement.times(errorCov).times(ht).plus(measurementNoise).inverse());
        state = state.plus(gain.times(z.minus(measurement.times(state))));
        int n = state.getRowDimension();
        errorCov = Jama.Matrix.identity(n, n).minus(gain.times(measurement)).times(errorCov);
        return new Matrix(state.getArrayCopy());
    }
}
