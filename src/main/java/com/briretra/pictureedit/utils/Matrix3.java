/*
 * A 3x3 float matrix stored row-major in a nine-element array, with copy, in-place multiply and a
 * restricted inverse. getValues always returns a fresh array, so callers cannot change the matrix
 * through it. multiply reads snapshots of both operands before writing, so a.multiply(a) gives a
 * correct square.
 */
package com.briretra.pictureedit.utils;

/*
data : 放置矩阵元素
 */
public class Matrix3 {
    /**
     * Element (row, col) lives at index row*3+col; a new matrix starts as all zeros, not identity.
     */
    private float[] data = new float[9];

    public Matrix3() {
    }

    public Matrix3(float[] data) {
        this();
        setValues(data);
    }

    public Matrix3 copy() {
        return new Matrix3(getValues());
    }

    public float[] getValues() {
        float[] values = new float[9];
        System.arraycopy(data, 0, values, 0, 9);
        return values;
    }

    /**
     * Treats the matrix as [sx 0 tx; 0 sy ty; 0 0 1] and ignores its other entries, e.g. sx=2,
     * tx=10 inverts to 0.5 and -5; sx or sy of zero yields Infinity rather than an exception.
     */
    public Matrix3 inverseMatrix() {
        float[] induce = copy().getValues();
        float x = induce[0];
        float y = induce[4];
        induce[0] = 1 / x;
        induce[1] = 0;
        induce[2] = -1 * data[2] / x;
        induce[3] = 0;
        induce[4] = 1 / y;
        induce[5] = -1 * data[5] / y;
        induce[6] = 0;
        induce[7] = 0;
        induce[8] = 1;
        return new Matrix3(induce);
    }
    /*
        [
        a  b  c
        d  e  f
        g  h  i
        ]
     */
    public void multiply(Matrix3 mat) {
        // The result is this times mat, so mat's transform is applied first when the matrix maps
        // column vectors.
        float[] x = copy().getValues();
        float[] y = mat.copy().getValues();
        data[0] = x[0] * y[0] + x[1] * y[3] + x[2] * y[6];
        data[1] = x[0] * y[1] + x[1] * y[4] + x[2] * y[7];
        data[2] = x[0] * y[2] + x[1] * y[5] + x[2] * y[8];

        data[3] = x[3] * y[0] + x[4] * y[3] + x[5] * y[6];
        data[4] = x[3] * y[1] + x[4] * y[4] + x[5] * y[7];
        data[5] = x[3] * y[2] + x[4] * y[5] + x[5] * y[8];

        data[6] = x[6] * y[0] + x[7] * y[3] + x[8] * y[6];
        data[7] = x[6] * y[1] + x[7] * y[4] + x[8] * y[7];
        data[8] = x[6] * y[2] + x[7] * y[5] + x[8] * y[8];
    }

    public void println() {
        System.out.println("data--->" + data[0] + "  " + data[1] + "  " + data[2]);
        System.out.println("              " + data[3] + "  " + data[4] + "  " + data[5]);
        System.out.println("              " + data[6] + "  " + data[7] + "  " + data[8]);
    }

    /**
     * Copies values.length entries: a shorter array leaves the rest unchanged, a longer one throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setValues(float[] values) {
        int length = values.length;
        for (int i = 0; i < length; i++)
            data[i] = values[i];
    }
}
