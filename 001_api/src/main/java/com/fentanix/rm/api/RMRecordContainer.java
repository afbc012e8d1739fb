package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.wcm.api.Permissions;
import com.fentanix.wcm.api.Properties;

import java.util.Date;
import java.util.Map;

/**
 * A container into which documents can be declared as records. Most operations throw RMException
 * on failure; the validate methods, setProperties and getPatternBaseName declare no checked
 * exception.
 */
public interface RMRecordContainer extends RMFolder
{
    /**
     * Validates the close property of this container.
     *
     * @param pClosed the closing date
     * @param pzClosureReason the reason for closing
     */
    void validateCloseProperty(Date pClosed,String pzClosureReason);

    /**
     * Validates the inactive property of this container.
     *
     * @param pbInactive indicates whether the object is inactive
     * @param pzInactiveReason the reason for the inactive status
     */
    void validateInactiveProperty(boolean pbInactive, String pzInactiveReason);

    /**
     * Deletes this container.
     *
     * @param pbHardDelete defines the type of delete operation
     * @param pzDeleteReason the reason for the delete
     */
    void delete(boolean pbHardDelete, String pzDeleteReason) throws RMException;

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

    /**
     * Sets the properties of this container.
     *
     * @param pFolderProperties the properties to set
     * @param pbPropagate whether the new properties are propagated to the contained items
     */
    public void setProperties(Properties pFolderProperties, boolean pbPropagate );

    /**
     * Removes the disposition schedule from this container.
     *
     * @param piPhaseID
     */
    public void clearDispositionSchedule(int piPhaseID) throws RMException;

    /**
    * Declares a document from the given document store as a record in this container.
    *
    * @param pDocumentStore the store containing the document to declare
    * @param pSubclasses
    * @param pTypeDescriptionsExt
    * @param pSecurityProperties
    * @param pzDocId the document to declare as a record
    * @param pPermissions the set of permissions for the given record
    * @param pReservation
    * @throws RMException
    */
    public RecordInfo declare(DocumentStore pDocumentStore, String[] pSubclasses, RMFolder[] pTypeDescriptionsExt, Properties pSecurityProperties, String pzDocId, Permissions pPermissions, boolean pReservation) throws RMException;

    /**
    * Declares a document from the given document store as a record in this container.
    *
    * @param pDocumentStore the store containing the document to declare
    * @param pSubclasses
    * @param pTypeDescriptionsExt
    * @param pSecurityProperties
    * @param pzDocId the document to declare as a record
    * @param pPermissions the set of permissions for the given record
    * @param pReservation
    * @param pAutoName
    * @throws RMException
    */
    public RecordInfo declare(DocumentStore pDocumentStore, String[] pSubclasses, RMFolder[] pTypeDescriptionsExt, Properties pSecurityProperties, String pzDocId, Permissions pPermissions, boolean pReservation, boolean pAutoName) throws RMException;

    /**
    * Declares a document as a record in this container.
    *
    * @param pzName
    * @param pSubclasses
    * @param pTypeDescriptionsExt
    * @param pSecurityProperties
    * @param pzDocId the document to declare as a record
    * @param pPermissions the set of permissions for the given record
    * @param pReservation
    * @throws RMException
    */
    public RecordInfo declare(String pzName, String[] pSubclasses, RMFolder[] pTypeDescriptionsExt, Properties pSecurityProperties, String pzDocId, Permissions pPermissions, boolean pReservation) throws RMException;

    /**
    * Declares a document from the given document store as a record in this container and classifies it.
    *
    * @param pDocumentStore the store containing the document to declare
    * @param pSubclasses
    * @param pTypeDescriptionsExt
    * @param pSecurityProperties
    * @param pzDocId the document to declare as a record
    * @param pPermissions the set of permissions for the given record
    * @param pReservation
    * @param pbAutoName
    * @throws RMException
    */
    public RecordInfo declareAndClassify(DocumentStore pDocumentStore, String[] pSubclasses, RMFolder[] pTypeDescriptionsExt, Properties pSecurityProperties, String pzDocId, Permissions pPermissions, boolean pReservation, boolean pbAutoName) throws RMException;
   /**
    * Declares a document as a record in this container and classifies it.
    *
    * @param pName
    * @param pSubClasses
    * @param pTypeDescriptionsExt
    * @param pSecurityProperties
    * @param pDocID the document to declare as a record
    * @param pPermissions the set of permissions for the given record
    * @param pReservation
    * @param pAutoName
    * @throws RMException
    */
    public RecordInfo declareAndClassify( String pName, String[] pSubClasses, RMFolder[] pTypeDescriptionsExt, Properties pSecurityProperties, String pDocID, Permissions pPermissions, boolean pReservation, boolean pAutoName) throws RMException;

    /**
     * Checks whether an object can be declared within the current container.
     *
     * @param pRecordObjectsClass
     * @param ptypeDescriptionsExt
     * @throws RMException
     */
    public boolean canDeclare(String pRecordObjectsClass, String[] ptypeDescriptionsExt) throws RMException;

    /**
    * Declares all versions of a document as records.
    *
    * @param pDocumentStore the store containing the document
    * @param pzDocId the document whose versions are declared
    * @param pbCopyInFolders
    * @param pDocumentFolderNames
    * @param pDeclaredRecordProps
    * @param recordName
    * @param pPermissions permissions for the declared records
    * @param pbAutomaticName
    * @param pvtRecordNameProps
    * @return the declared records
    * @throws RMException
    */
    RecordInfos declareAllVersions(DocumentStore pDocumentStore, String pzDocId, boolean pbCopyInFolders, RMFolder[] pDocumentFolderNames, Properties pDeclaredRecordProps, String recordName, Permissions pPermissions, boolean pbAutomaticName, Map pvtRecordNameProps) throws RMException;

    /**
    * Declares all versions of a document as records.
    *
    * @param pDocumentStore the store containing the document
    * @param pzDocId the document whose versions are declared
    * @param pbCopyInFolders
    * @param pDocumentFolderNames
    * @param pDeclareRecordProps
    * @param pzRecordObjectsClass
    * @param pPermissions permissions for the declared records
    * @param pbAutoName
    * @param pRecordNameProps
    * @param pbRefresh
    * @return the declared records
    * @throws RMException
    */
    public RecordInfos declareAllVersions(DocumentStore pDocumentStore,
                                                  String pzDocId,
                                                  boolean pbCopyInFolders,
                                                  RMFolder[] pDocumentFolderNames,
                                                  Properties pDeclareRecordProps,
                                                  String pzRecordObjectsClass,
                                                  Permissions pPermissions,
                                                  boolean pbAutoName,
                                                  Map pRecordNameProps, boolean pbRefresh) throws RMException;
    /**
    * Declares all versions of a document as records.
    *
    * @param pzName
    * @param pbCopyInFolders
    * @param pDocumentFolderNames
    * @param pDeclaredRecordProps
    * @param pzDocId
    * @param pPermissions permissions for the declared records
    * @param pbAutoName
    * @param pvtRecordNameProps
    * @return the declared records
    * @throws RMException
    */
    public RecordInfos declareAllVersions( String pzName,
                                                  boolean pbCopyInFolders,
                                                  RMFolder[] pDocumentFolderNames,
                                                  Properties pDeclaredRecordProps,
                                                  String pzDocId,
                                                  Permissions pPermissions,
                                                  boolean pbAutoName,
                                                  Map pvtRecordNameProps) throws RMException;
   /**
    * Declares all versions of a document as records.
    *
    * @param pzName
    * @param pbCopyInFolders
    * @param pDocumentFolderNames
    * @param pDeclaredRecordProps
    * @param pzDocId
    * @param pPermissions permissions for the declared records
    * @param pbAutoName
    * @param pvtRecordNameProps
    * @param pbRefresh
    * @return the declared records
    * @throws RMException
    */
    public RecordInfos declareAllVersions( String pzName,
                                                  boolean pbCopyInFolders,
                                                  RMFolder[] pDocumentFolderNames,
                                                  Properties pDeclaredRecordProps,
                                                  String pzDocId,
                                                  Permissions pPermissions,
                                                  boolean pbAutoName,
                                                  Map pvtRecordNameProps, boolean pbRefresh) throws RMException;


   /**
    * Declares a document as a record in this container.
    *
    * @param pName
    * @param pSubclasses
    * @param pTypeDescriptionsExt
    * @param pSecurityProperties
    * @param pzDocId the document to declare as a record
    * @param pPermissions the set of permissions for the given record
    * @param pReservation
    * @param pAutoName
    * @throws RMException
    */
    public RecordInfo declare( String pName, String[] pSubclasses, RMFolder[] pTypeDescriptionsExt, Properties pSecurityProperties, String pzDocId, Permissions pPermissions, boolean pReservation, boolean pAutoName) throws RMException;
}
