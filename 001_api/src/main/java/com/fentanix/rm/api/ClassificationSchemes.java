package com.fentanix.rm.api;

/**
 * The Classification Schemes (collection) API
 */
public interface ClassificationSchemes extends RMFolders
{
}
