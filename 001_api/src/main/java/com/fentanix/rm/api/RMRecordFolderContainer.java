package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

/**
 * A container to which record folders can be added.
 */
public interface RMRecordFolderContainer extends RMFolder
{
    /**
     * Adds a RecordFolder to this container.
     *
     * @param pzName
     * @param pProperties
     * @param pPermissions
     * @throws RMException
     * @return New RecordFolder
     */
    public RecordFolder addRecordFolder(String pzName,  Properties pProperties, Permissions pPermissions) throws RMException;

    /**
     * Adds a RecordFolder to this container.
     *
     * @param pzName
     * @param pFormattedName
     * @param pProperties    properties to set for the folder
     * @param pPermissions   permissions for the folder
     * @throws RMException
     * @return Created Folder
     */
    public RecordFolder addRecordFolder(String pzName, String pFormattedName, Properties pProperties, Permissions pPermissions) throws RMException;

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
