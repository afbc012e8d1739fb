/*
 * Declares how an RMFolder is made inactive with a reason, optionally with its children, and how
 * its own or its parents' inactive state is queried.
 */
package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

public interface ActivableObject extends RMFolder
{
    public void inActivate(boolean includeChildren, String reason)
       throws RMException;

    public boolean isInActive(boolean includeParents) throws RMException;

    public boolean isAnyParentInActive() throws RMException;

    public RMFolders getInActiveParents(boolean includeAll) throws RMException;
    
}
