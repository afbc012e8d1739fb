package com.fentanix.rm.transfer.exception;

/**
 * A transfer export could not be set up or run: incomplete context, unreachable object store,
 * unreadable mapping, output directory that cannot be written.
 */
public class ExportException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ExportException(String asMessage)
	{
		super(asMessage);
	}

	/**
	 * Keeps the failure that stopped the export as the cause, so its stack trace survives.
	 */
	public ExportException(String asMessage, Throwable aoCause)
	{
		super(asMessage, aoCause);
	}
}
