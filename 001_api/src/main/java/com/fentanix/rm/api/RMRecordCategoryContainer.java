package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

/**
 * A container to which record categories can be added. It declares the same four
 * getPatternBaseName overloads as the record and record folder containers, so a RecordCategory
 * implementing all three needs only one body per overload.
 */
public interface RMRecordCategoryContainer extends RMFolder
{
    /**
     * Adds a RecordCategory to this container.
     *
     * @param pzName
     * @param pProperties
     * @param pPermissions
     * @throws RMException
     * @return RecordCategory
     */
    public RecordCategory addRecordCategory(String pzName, Properties pProperties, Permissions pPermissions) throws RMException;

    /**
     * Get the base name for the given pattern.
     *
     * @param piPatternID
     * @return base name
     */
    public String getPatternBaseName(int piPatternID);

    /**
     * Get the base name for the given pattern.
     *
     * @param piPatternID
     * @param pcName
     * @return base name
     */
    public String getPatternBaseName(int piPatternID, StringBuffer pcName);

    /**
     * Get the base name for the given pattern.
     *
     * @param piPatternID
     * @param pProperties
     * @return base name
     */
    public String getPatternBaseName(int piPatternID, Properties pProperties);

    /**
     * Get the base name for the given pattern.
     *
     * @param piPatternID
     * @param pProperties
     * @param pcName
     * @return base name
     */
    public String getPatternBaseName(int piPatternID, Properties pProperties, StringBuffer pcName);
}
