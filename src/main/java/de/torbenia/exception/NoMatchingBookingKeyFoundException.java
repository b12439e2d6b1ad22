/*
 * Checked exception holding a row number, which stays zero until setRowNumber is called after
 * construction.
 */
package de.torbenia.exception;

public class NoMatchingBookingKeyFoundException extends Exception
{

	private static final long serialVersionUID = -2060333353625709662L;
	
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
