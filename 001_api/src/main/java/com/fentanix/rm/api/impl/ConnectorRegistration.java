/*
 * Finds connector registration records by ID, caching all the registrations of an object store the
 * first time that store is asked for. On a cache miss, lookup queries the store once for seven
 * ConnectorRegistration properties, builds an array of value objects, and stores it under the
 * store's ID. It then scans that array case-insensitively for the requested ID. The constructor
 * splits the trimmed repository name at its last dot into a domain part and a ROS name.
 */
package com.fentanix.rm.api.impl;

import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.CustomObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ConnectorRegistration
{
	/**
	 * Keyed by object store ID with arrays of registrations as values; this class only ever adds
	 * entries and never removes them.
	 */
	private static final Map PerFPOSCache = Collections
			.synchronizedMap(new HashMap());

	public static ConnectorRegistration lookup(RMObjectStore fpos,
			String registrationID) throws Exception
	{
		ConnectorRegistration result = null;

		String fposID = fpos.getId();
		ConnectorRegistration[] connRegs = (ConnectorRegistration[]) PerFPOSCache
				.get(fposID);
		// A null query result leaves nothing cached, so the next call for that store queries
		// again.
		if (connRegs == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT");
			sb.append(" ");
			sb.append("Id");
			sb.append(", ");
			sb.append("ImplementingClassName");
			sb.append(", ");
			sb.append("Inactive");
			sb.append(", ");
			sb.append("RepositoryName");
			sb.append(", ");
			sb.append("RepositoryType");
			sb.append(", ");
			sb.append("RMEntityType");
			sb.append(", ");
			sb.append("ServerName");
			sb.append(" FROM ConnectorRegistration");
			String sql = sb.toString();
			BaseObjects queryResults = RMUtil.
					_getQueriedObjects(fpos, sql, 15);
			if (queryResults != null)
			{
				// The array is sized from the result count, with one slot per returned object.
				connRegs = new ConnectorRegistration[queryResults.size()];
				int n = 0;
				Iterator it = queryResults.iterator();
				while (it.hasNext())
				{
					CustomObject baseObj = (CustomObject) it.next();
					if (baseObj != null)
					{
						String id = baseObj
								.getPropertyStringValue("Id");
						String implementingClassName = baseObj
								.getPropertyStringValue("ImplementingClassName");
						boolean inactive = baseObj
								.getPropertyBooleanValue("Inactive");
						String repositoryName = baseObj
								.getPropertyStringValue("RepositoryName");
						String repositoryType = baseObj
								.getPropertyStringValue("RepositoryType");
						int entityType = baseObj
								.getPropertyIntValue("RMEntityType");
						String serverName = baseObj
								.getPropertyStringValue("ServerName");
						connRegs[n++] = new ConnectorRegistration(id,
								implementingClassName, inactive,
								repositoryName, repositoryType, entityType,
								serverName);
					}
				}
				PerFPOSCache.put(fposID, connRegs);
			}
		}
		if (connRegs != null)
		{
			for (int i = 0; i < connRegs.length; i++)
			{
				// Matching ignores case and the first match wins; if no ID matches, null is
				// returned.
				if (connRegs[i].getId().equalsIgnoreCase(registrationID))
				{
					result = connRegs[i];
					break;
				}
			}
		}
		return result;
	}

	private String id;

	private String implementingClassName;

	private boolean inactive;

	private String repositoryName;

	private String p8DomainName;

	private String rosName;

	private String repositoryType;

	private int entityType;

	private String serverName;

	ConnectorRegistration(String id, String implementingClassName,
			boolean inactive, String repositoryName, String repositoryType,
			int entityType, String serverName)
	{
        this.id = id;
        this.implementingClassName = implementingClassName;
        this.inactive = inactive;
        // The name is trimmed, and the dot split below works on the trimmed value.
        this.repositoryName = repositoryName != null ? repositoryName.trim() : null;
        this.repositoryType = repositoryType;
        this.entityType = entityType;
        this.serverName = serverName;
        if (this.repositoryName != null && this.repositoryName.length() > 0)
        {
            // Example: "Domain.Store" gives rosName "Store" and p8DomainName "Domain". With no
            // dot, or a trailing dot as in "Domain.", rosName is the name as passed in and
            // p8DomainName stays null. A null or empty name leaves both null.
            int lastDotPos = this.repositoryName.lastIndexOf('.');
            if (lastDotPos >= 0 && lastDotPos + 1 < this.repositoryName.length())
            {
                rosName = this.repositoryName.substring(lastDotPos + 1);
                p8DomainName = this.repositoryName.substring(0, lastDotPos);
            }
            else
            {
                rosName = repositoryName;
            }
        }
	}

	public String getId()
	{
		return id;
	}

	public String getImplementingClassName()
	{
		return implementingClassName;
	}

	public boolean isInactive()
	{
		return inactive;
	}

	public String getRepositoryName()
	{
		return repositoryName;
	}

	public String getROSName()
	{
		return rosName;
	}

	public String getP8DomainName()
	{
		return p8DomainName;
	}

	public String getRepositoryType()
	{
		return repositoryType;
	}

	public int getRMEntityType()
	{
		return entityType;
	}

	public String getServerName()
	{
		return serverName;
	}

}
