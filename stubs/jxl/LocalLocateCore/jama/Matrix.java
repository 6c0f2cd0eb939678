// Stand-in for the Wi-Fi fingerprint positioning library (not served): its bundled copy of Jama; gov.nist.math jama 1.0.3 does the work.
package jxl.LocalLocateCore.jama;

public class Matrix extends Jama.Matrix {

    public Matrix(int rows, int cols) {
        super(rows, cols);
    }

    public Matrix(double[][] a) {
        super(a);
    }
}
