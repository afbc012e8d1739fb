package com.fentanix.rm.api;

import com.fentanix.wcm.api.Folders;

/**
 * <p>Interface describing a collection of RMFolder .</p> 
 */
public interface RMFolders extends RMObjects, Folders
{

}
