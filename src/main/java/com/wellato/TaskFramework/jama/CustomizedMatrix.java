package com.wellato.TaskFramework.jama;

import Jama.Matrix;

/**
 * Jama's Matrix with a row or a column read out as a new array.
 */
public class CustomizedMatrix extends Matrix {
	private static final long serialVersionUID = 5870402133734531206L;
	
	public CustomizedMatrix(int rows, int columns, double fill) {
		super(rows, columns, fill);
	}
	
	// one entry per column of the given row
	public double[] getColumnsForRow(int row) {
		return getMatrix(row, row, 0, getColumnDimension() - 1).getRowPackedCopy();
	}
	
	// one entry per row of the given column
	public double[] getRowsForColumn(int column) {
		return getMatrix(0, getRowDimension() - 1, column, column).getColumnPackedCopy();
	}
}
