/*
 * Checked exception carrying a row number that callers set with setRowNumber and read back later.
 */
package de.torbenia.exception;

public class MultipleBookingKeyException extends Exception
{

	private static final long serialVersionUID = 7302424923284899849L;

	private int _rowNumber;

	public int getRowNumber()
	{
		return _rowNumber;
	}

	public void setRowNumber(int rowNumber)
	{
		_rowNumber = rowNumber;
	}

}
