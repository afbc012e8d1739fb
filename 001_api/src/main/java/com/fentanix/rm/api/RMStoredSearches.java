package com.fentanix.rm.api;

import com.fentanix.wcm.api.StoredSearches;

/**
 * Collection of stored searches.
 */
public interface RMStoredSearches extends StoredSearches
{
}
