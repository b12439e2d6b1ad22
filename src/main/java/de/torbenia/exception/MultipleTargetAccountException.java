/*
 * Checked exception thrown while reading a replacement file when one source account names two
 * target accounts.
 */
package de.torbenia.exception;

public class MultipleTargetAccountException extends Exception
{

	private static final long serialVersionUID = 5503204425963649250L;

	public MultipleTargetAccountException()
	{
	}

}
