package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;

 /**
 * The Classification Scheme API
 */
public interface ClassificationScheme extends RMFolder, RMRecordCategoryContainer
{
    /**
     * set pattern value for Scheme
     *
     * @param folderPattern
     * @throws RMException
     */
    public void setPatternValue(RMCustomObject folderPattern) throws RMException;

    /**
     * get pattern value for Scheme
     *
     * @throws RMException
     */
    public RMCustomObject getPatternValue() throws RMException;
}
