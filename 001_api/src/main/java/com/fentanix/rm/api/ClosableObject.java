/*
 * Declares closing and reopening an RMFolder with a reason, plus queries of its closed or reopened
 * state and of which parents are closed.
 */
package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

public interface ClosableObject extends RMFolder
{
    public void close(String reason) throws RMException;

    public void reOpen(boolean includeParents, String reason)
        throws RMException;

    public boolean isClosed(boolean includeParents) throws RMException;

    public boolean isAnyParentClosed() throws RMException;

    public boolean isReOpened() throws RMException;

    public RMFolders getClosedParents(boolean includeAll);
}
