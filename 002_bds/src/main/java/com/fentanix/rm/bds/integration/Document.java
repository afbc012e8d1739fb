/*
 * Holds a document's properties, read once from a property map in the constructor and then exposed
 * through getters only. Id, title, object store and class are cast straight to String, while
 * CanDeclare and VersionStatus are checked for type and fall back to false and the released
 * status, and RecordInformation is kept only as whether it is present.
 */
package com.fentanix.rm.bds.integration;

import java.util.Map;

/**
 * Represents the Document object
 *
 */
class Document
{
   /**
    * Version status codes; a VersionStatus that is missing or not an Integer is stored as
    * VERSION_STATUS_RELEASED.
    */
   public static final int VERSION_STATUS_RELEASED = 1;
   public static final int VERSION_STATUS_IN_PROGRESS = 2;
   public static final int VERSION_STATUS_RESERVATION = 3;
   public static final int VERSION_STATUS_SUPERSEDED = 4;
   
   private String objectStoreIdent;
   private String classIdent;
   private String id;
   private String documentTitle;
   private boolean canDeclare;
   private boolean hasRecordInformation;
   private int versionStatus;
   
   /**
    * Create the Document using retrieved properties.
    * 
    * @param properties
    */
   public Document( Map properties )
   {
      // Each cast throws ClassCastException if the map holds a non-String value under that key; a
      // missing key yields null.
      objectStoreIdent = (String)properties.get( "ObjectStoreIdent" );
      classIdent = (String)properties.get( "ClassIdent" );
      id = (String)properties.get( "Id" );// will return String 
      documentTitle = (String)properties.get( "DocumentTitle" );// will return String
      setCanDeclare( properties.get("CanDeclare") );
      setVersionStatus( properties.get( "VersionStatus" ) );
      // True only when the key maps to a non-null value; the value itself is not kept.
      hasRecordInformation = null != properties.get( "RecordInformation" );
   }

   public String getObjectStoreIdent()
   {
      return objectStoreIdent;
   }
   
   public String getClassIdent()
   {
      return classIdent;
   }
   
   public boolean canDeclare()
   {
      return canDeclare;
   }
   
   public String getDocumentTitle()
   {
      return documentTitle;
   }
   
   public String getId()
   {
      return id;
   }
   
   public boolean hasRecordInformation()
   {
      return hasRecordInformation;
   }
   
   public int getVersionStatus()
   {
      return versionStatus;
   }

   private void setVersionStatus( Object versionStatusObj )
   {
      // Any non-Integer, such as a Long or String "2", is treated like a missing value and becomes
      // released.
      if(null!=versionStatusObj && versionStatusObj instanceof Integer)
      {
         versionStatus = ((Integer)versionStatusObj).intValue();
      }
      else
      {
         versionStatus = VERSION_STATUS_RELEASED;
      }
   }

   private void setCanDeclare( Object canDeclareObj )
   {
      // Only a real Boolean is honoured, so a String "true" still leaves canDeclare false.
      if( null!=canDeclareObj && canDeclareObj instanceof Boolean )
      {
         canDeclare = ((Boolean)canDeclareObj).booleanValue();
      }
      else
      {
         canDeclare = false;
      }
   }

}
