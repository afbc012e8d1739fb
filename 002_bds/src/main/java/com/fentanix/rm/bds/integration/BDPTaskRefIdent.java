package com.fentanix.rm.bds.integration;

import com.fentanix.bdp.Command;

/////////////////////////////////////////////////////////////////////////////
//    This is internal class for encapsulating the BDP Task identifier.
/////////////////////////////////////////////////////////////////////////////
class BDPTaskRefIdent implements TaskRefIdent
{
	// Member Variables.

	// Task identifier.
	private String      referenceId;
	
	// Command Pattern reference implementation
	// holds the task specific information
	private Command 	commandReference;

	/**
	 * Construct a BDPTaskRefIdent.
	 *
	 * @param referenceId        Task identifier.
	 */
	BDPTaskRefIdent(String referenceId)
	{
		this.referenceId   = referenceId;
		// Tasks built with only an id have no command, so getCommandReference returns null for
		// them.
		this.commandReference = null;
	}
	
	/**
	 * Construct a BDPTaskRefIdent.
	 *
	 * @param referenceId        Task identifier.
	 * @param commandReference   Command holding the task specific information.
	 */
	BDPTaskRefIdent(String referenceId, Command commandReference)
	{
		this.referenceId   = referenceId;
		this.commandReference = commandReference;
	}
	
	public String getReferenceId()
	{
		return referenceId;
	}

	/**
	 * May be null when the single-argument constructor was used.
	 */
	public Command getCommandReference()
	{
		return commandReference;
	}
}
