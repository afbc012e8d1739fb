package com.fentanix.rm.api;

import com.fentanix.wcm.api.Folders;

/**
 * The ClassificationGuides (collection) API.
 */
public interface ClassificationGuides extends Folders
{
}
