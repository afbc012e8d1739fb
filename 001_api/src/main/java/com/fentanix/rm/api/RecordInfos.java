package com.fentanix.rm.api;

import com.fentanix.wcm.api.Documents;

/**
 * Collection of RecordInfo objects.
 */
public interface RecordInfos extends RMObjects,Documents
{
}
