/*
 * Holds one connector registration: its id, server name, repository type and name, implementing
 * class name and inactive flag. The values are set once by the package-private constructor and are
 * only read through the getters.
 */
package com.fentanix.rm.bds.integration;

/**
 * <p>
 * Instances of this class (as a collection) represent the available Connectors
 * for handling particular types of Remote Repositories.
 */
public class ConnectorRegistration
{
	private String id;
	private String		serverName;
	private String		repositoryType;
	private String		repositoryName;
	private String		implementingClassName;
	private boolean			inactiveIndicator;
	
	ConnectorRegistration( 	String id, String serverName, String repositoryType, String repositoryName,
								String implementingClassName, Boolean inactiveIndicator )
	{
		this.id						= id;
		this.serverName				= serverName;
		this.repositoryType			= repositoryType;
		this.repositoryName			= repositoryName;
		this.implementingClassName	= implementingClassName;
		// A null indicator defaults to true, so a registration with no stated flag reads as
		// inactive; a non-null Boolean is unboxed as given.
		this.inactiveIndicator		= ( null != inactiveIndicator ) ? inactiveIndicator.booleanValue() : true;
	}

	public String getId()
	{
		return id;
	}

	public String getImplementingClassName()
	{
		return implementingClassName;
	}

	public boolean isInactiveIndicator()
	{
		return inactiveIndicator;
	}
	
	public String getRepositoryName()
	{
		return repositoryName;
	}
	
	public String getRepositoryType()
	{
		return repositoryType;
	}
	
	public String getServerName()
	{
		return serverName;
	}
}
