package com.fentanix.rm.api.impl;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.Values;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class RMObjectImpl
   implements RMObject
{
   private BaseObject moBaseObject = null;
   private RMObjectStore moObjectStoreObject = null;

   protected static final int VALIDATION_NOT_REQUIRED = -9996;
   /**
    * This flag is static, so setting it affects every instance in the JVM. It is not per object.
    */
   protected static boolean IS_DESTROY_CALLED_FROM_TRANSFER = false;
   
   /**
    * Static like the flag above, so it is shared by all instances.
    */
   protected static boolean IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
   /**
    * Instance flag, set per object, unlike the two static flags above.
    */
   protected boolean IS_EXPORT_CALLED_BEFORE_DESTROY = false;

   protected int RM_ENTITY_TYPE = 0;
   
   private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);
   private int miState;
   /**
    * These maps are static and shared by all instances. HashMap is not synchronized.
    */
   private static Map moClassIdsMap = new HashMap();
   private static Map moPreventDeletionMap = new HashMap();

   /**
    * A single formatter instance shared by every object of this class.
    */
   protected static RMString moMessageFormatter = new RMString("", "");

   /**
    * Wraps the given base object.
    */
   RMObjectImpl(BaseObject aoBaseObject)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RMObjectImpl (BaseObject) | aoBaseObject : < {%1} >", new Object[] {aoBaseObject}, 10000);
      setBaseObject(aoBaseObject);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMObjectImpl (BaseObject) ", null, 10000);
   }

   /**
    * Package-private instance fields, visible to other classes in this package.
    */
   Properties loProps = null;
   Properties loVitalProps = null;

   /**
    * @see BaseObject#getId()
    */
   public String getId()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getId", null, 10000);
      String lsGuid = moBaseObject.getId();
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getId | lsGuid : < {%1} >", new Object[] {lsGuid}, 10000);
      return lsGuid;
   }

   /**
    * @see BaseObject#getName()
    */
   public String getName()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getName", null, 10000);
      String lsName = moBaseObject.getName();
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getName | lsName : < {%1} >", new Object[] {lsName}, 10000);
      return lsName;
   }

   /**
    * @see BaseObject#getObjectStoreId()
    */
   public String getObjectStoreId()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getObjectStoreId", null, 10000);
      String lsObjectStoreId = moBaseObject.getObjectStoreId();

      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getObjectStoreId | lsObjectStoreId : < {%1} >", new Object[] {lsObjectStoreId}, 10000);
      return lsObjectStoreId;
   }

   /**
    * @see BaseObject#getClassId()
    */
   public String getClassId()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getClassId", null, 10000);

      String lsClassID = moBaseObject.getClassId();
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getClassId | lsClassID : < {%1} >", new Object[] {lsClassID}, 10000);
      return lsClassID;
   }

   /**
    * @see BaseObject#getObjectType()
    */
   public int getObjectType()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getObjectType", null, 10000);
      int liBaseObjectType = moBaseObject.getObjectType();
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getObjectType | liBaseObjectType: < " + liBaseObjectType + " >", null, 10000);
      return moBaseObject.getObjectType();
   }

   private Session moSessionObject = null;

   /**
    * @see BaseObject#getSession()
    */
   public Session getSession()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getSession", null, 10000);
      // The session is fetched from the base object on first use and reused afterwards.
      if (moSessionObject == null)
         moSessionObject = moBaseObject.getSession();

      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getSession | moSessionObject : < " + moSessionObject + " >", null, 10000);
      return moSessionObject;
   }

   /**
    * @see BaseObject#thisBaseObject()
    */
   public BaseObject thisBaseObject()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] thisBaseObject ", null, 10000);
      BaseObject loBaseObject = moBaseObject.thisBaseObject();
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  thisBaseObject | loBaseObject : < {%1} >", new Object[] {loBaseObject}, 10000);
      return loBaseObject;
   }

   /**
    * @see BaseObject#exportObject(int, String)
    */
   public String exportObject(int aiFlags, String asExportFiler)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] exportObject", null, 10000);
      String lsStringXML = moBaseObject.exportObject(aiFlags, asExportFiler);

      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  exportObject | lsStringXML : < {%1} >", new Object[] {lsStringXML}, 10000);

      return lsStringXML;
   }

   /**
    * ReadableMetadataObject getProperties();
    */
   public Properties getProperties()
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getProperties ", null, 10000);
      Properties loProperties = ((ReadableMetadataObject) moBaseObject).getProperties();
      
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getProperties | loProperties : < {%1} >", new Object[] {loProperties}, 10000);

      return loProperties;
   }

   /**
    * ReadableMetadataObject getProperties(String[] asArrProps);
    */
   public Properties getProperties(String[] asArrProps)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getProperties (String[]) ", null, 10000);
      Properties loProperties = ((ReadableMetadataObject) moBaseObject).getProperties(asArrProps);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getProperties (String[]) | loProperties : < {%1} >", new Object[] {loProperties}, 10000);
      return loProperties;
   }

   /**
    * Object getPropertyValue(String);
    */
   public Object getPropertyValue(String asArrProps)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyValue ", null, 10000);
      Object loObject = ((ReadableMetadataObject) moBaseObject).getPropertyValue(asArrProps);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyValue | loObject : < {%1} >", new Object[] {loObject}, 10000);
      return loObject;
   }

   /**
    * boolean getPropertyBooleanValue(String);
    */
   public boolean getPropertyBooleanValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyBooleanValue ", null, 10000);
      boolean lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyBooleanValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyBooleanValue | lbValue : < " + lbValue + " >", null, 10000);
      return lbValue;
   }

   /**
    * byte[] getPropertyBinaryValue(String);
    */
   public byte[] getPropertyBinaryValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyBinaryValue ", null, 10000);
      byte[] lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyBinaryValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyBinaryValue | lbValue : < {%1} >", new Object[] {lbValue}, 10000);
      return lbValue;
   }

   /**
    * Date getPropertyDateValue(String);
    */
   public Date getPropertyDateValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyDateValue ", null, 10000);
      Date lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyDateValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyDateValue | lbValue : < {%1} >", new Object[] {lbValue}, 10000);
      return lbValue;
   }

   /**
    * double getPropertyDoubleValue(String);
    */
   public double getPropertyDoubleValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyDoubleValue ", null, 10000);
      double lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyDoubleValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyDoubleValue | lbValue : < " + lbValue + " >", null, 10000);
      return lbValue;
   }

   /**
    * int getPropertyIntValue(String);
    */
   public int getPropertyIntValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyIntValue ", null, 10000);
      int lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyIntValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyIntValue | lbValue : < " + lbValue + " >", null, 10000);
      return lbValue;
   }

   /**
    * String getPropertyStringValue(String);
    */
   public String getPropertyStringValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyStringValue ", null, 10000);
      String lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyStringValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyStringValue | lbValue : < {%1} >", new Object[] {lbValue}, 10000);
      return lbValue;
   }

   /**
    * Values getPropertyValuesValue(String);
    */
   public Values getPropertyValuesValue(String asProperty)
      throws PropertyNotFoundException
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertyValuesValue ", null, 10000);
      Values lbValue = ((ReadableMetadataObject) moBaseObject).getPropertyValuesValue(asProperty);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertyValuesValue | lbValue : < {%1} >", new Object[] {lbValue}, 10000);
      return lbValue;
   }

   /**
    * void refresh();
    */
   public void refresh()
   {
      ((ReadableMetadataObject) moBaseObject).refresh();
   }

   /**
    * void refresh(String[]);
    */
   public void refresh(String[] asStaleProperties)
   {
      ((ReadableMetadataObject) moBaseObject).refresh(asStaleProperties);
   }

   /**
    * String getPropertiesXML(String[]);
    */
   public String getPropertiesXML(String[] asArrProps)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertiesXML ", null, 10000);
      String lbValue = ((ReadableMetadataObject) moBaseObject).getPropertiesXML(asArrProps);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getPropertiesXML | lbValue : < {%1} >", new Object[] {lbValue}, 10000);
      return lbValue;
   }

   /**
    * 0 means not yet determined. See getRMImplementationType.
    */
   private int moImplementataionType = 0;

   public int getRMImplementationType()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMImplementataionType ", null, 10000);
      // The type is looked up once and cached in moImplementataionType, where 0 means "not yet
      // read". Later calls return the cached code without querying again.
      try
      {
         //	get implementation type if it does not exists
         if (moImplementataionType == 0)
         {
            // Only the first row's PropertyValue is used. If the query returns no rows, indexing
            // lsArrIds[0] throws, and the catch below reports it as error 5056.
            String lsQuery = "SELECT OIID, PropertyValue FROM SYSTEMCONFIGURATION WHERE PropertyName = 'FPOS Setup'";
            ObjectStore loObjectstore = null;
            // An object store is queried directly. Any other object reaches its store through its
            // object store id and session.
            if (this instanceof RMObjectStore)
            {
               loObjectstore = (RMObjectStore) this;
            }
            else
            {
               loObjectstore = ObjectFactory.getObjectStore(getObjectStoreId(), getSession());
            }

            String lsResultSet = RMUtil._getResultSet(loObjectstore, lsQuery);

            String lsArrIds[] = RMUtil._getFieldFromResultSet(lsResultSet, "PropertyValue");
            String lsString = (String) lsArrIds[0];

            // map the object store's configured implementation type to its code
            if ("PRO-2002".equalsIgnoreCase(lsString))
            {
               moImplementataionType = 602;
            }
            else if ("DOD-5015.2".equalsIgnoreCase(lsString))
            {
               moImplementataionType = 601;
            }
            else if ("Base".equalsIgnoreCase(lsString))
            {
               moImplementataionType = 603;
            }
            else if("DOD-5015.2CHAPTER4".equalsIgnoreCase(lsString))
            {
                moImplementataionType = 604;
            }
            else if("DOD-5015.2 Classified".equalsIgnoreCase(lsString))
            {
                moImplementataionType = 604;
            }
            else
            {
               // An unrecognised setting reaches the RMException catch below, which wraps it in
               // another 5056 exception.
               throw RMException.getRMException(5056, 40000, null, null);
            }
         }

         LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getRMImplementationType | moImplementationType : < " + moImplementataionType + " >", null,
            10000);
         return moImplementataionType;
      }
      catch (RMException rme)
      {
         throw RMException.getRMException(5056, 40000, rme, null);
      }
      catch (Exception ex)
      {
         throw RMException.getRMException(5056, 40000, ex, null);
      }
   }
   
    /**
     * Reads the configured maximum declassification offset. It is only allowed when the
     * implementation type is 604.
     */
    public int getRMDeclassificationOffset()   
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMDeclassificationOffset ", null, 10000);
        int lDeclassificationOffset = 0; 
        try
        {
            // The 6501 thrown here is caught by the generic Exception handler below. Callers
            // therefore receive it wrapped as 5240.
            if (getRMImplementationType() != 604)
            {
                throw RMException.getRMException(6501, 40000, null, null);
            }
            else 
            {
                String lsQuery = "SELECT OIID, PropertyValue FROM SYSTEMCONFIGURATION WHERE PropertyName = 'Max Declassification Offset'";
                ObjectStore loObjectstore = null;
                if (this instanceof RMObjectStore)
                {
                    loObjectstore = (RMObjectStore) this;
                }
                else
                {
                    loObjectstore = ObjectFactory.getObjectStore(getObjectStoreId(), getSession());
                }

                String lsResultSet = RMUtil._getResultSet(loObjectstore, lsQuery);

                String lsArrIds[] = RMUtil._getFieldFromResultSet(lsResultSet, "PropertyValue");
                // When no row is found the offset stays 0. A non-numeric value throws
                // NumberFormatException, which is also reported as 5240.
                if(lsArrIds.length > 0)
                    lDeclassificationOffset = Integer.valueOf(lsArrIds[0]).intValue();
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getRMDeclassificationOffset | lDeclassificationOffset : < " + lDeclassificationOffset + " >", null,
               10000);
            return lDeclassificationOffset;
        }
        catch (NullPointerException ex)
        {
            throw RMException.getRMException(6801, 40000, ex,new Object[]{"Declassification Offset"});
        }
        catch (Exception ex)
        {
            throw RMException.getRMException(5240, 40000, ex, null);
        }
    }


   /**
    * Removes from the export XML the objects whose class id is not in the given
    * collection and, for folders, the objects that have been deleted.
    */
   protected String modifyXML(String asOriginalXML, Collection aoClassIDs)
   {
      try
      {
         LoggingUtil.setLoggerMessage(moRMLogger, "[enter] modifyXML | asOriginalXML : < {%1} >, aoClassIDs : < {%2} >", new Object[] {asOriginalXML, aoClassIDs}, 10000);
         Document document = RMUtil._createXMLDoc(RMUtil._getReader(asOriginalXML, "String"));

         //get objects from document now
         int liCounter = 0;
         Node loObject = (Node) document.getElementsByTagName("objectset").item(0);

         //Delete the object and subfolders if present,
         //change the counter and objectset count tags also
         NodeList loObjectChilds = loObject.getChildNodes();
         String[] lsArrDeletedObjIds = null; 
         // Deleted object ids are only fetched for non-store objects, so lsArrDeletedObjIds stays
         // null for an object store.
         if (!(this instanceof RMObjectStore))
         lsArrDeletedObjIds = ((RMFolder) this).getDeletedObjectsIds();
         int liLength = loObjectChilds.getLength();

         for (int j = 0; j < liLength; j++)
         {
            Node loCEObject = loObjectChilds.item(j);
            // ignore the blank text nodes
            if (loCEObject.getNodeType() == Node.TEXT_NODE || loCEObject.getNodeName().equals("count"))
               continue;
            
            // An object already removed as deleted is not checked a second time against the class
            // id filter.
            boolean abEntityNotRemoved = true;
       
            if(this instanceof RMFolder){
                
                Node loGUID = (Node)((Element)loCEObject).getElementsByTagName("id").item(0);
                String lsGUID = loGUID.getFirstChild().getNodeValue();
                
            // Every deleted id equal to the object's id adds one to liCounter.
            for(int i=0; i < lsArrDeletedObjIds.length; i++){
                if(lsGUID.equals(lsArrDeletedObjIds[i])){
                       loObject.removeChild(loCEObject);
                       liCounter++;
                       abEntityNotRemoved = false;
                }
            }
            }
            
            if(abEntityNotRemoved){
             Node loCEObjectClassdes = (Node)((Element)loCEObject).getElementsByTagName("classdesc").item(0);
             Node loCEClassID = (Node)((Element)loCEObjectClassdes).getElementsByTagName("id").item(0);
             String loCEClassIDValue = loCEClassID.getFirstChild().getNodeValue();
            // An object is kept only if its classdesc id is in aoClassIDs. An empty collection
            // removes every object node.
            if (!aoClassIDs.contains(loCEClassIDValue))
            {
                loObject.removeChild(loCEObject);
                liCounter++;
            }
            }
         }

         //	now set objectset count
         Node loCount = (Node) document.getElementsByTagName("count").item(0);
         // Example: count 10 with 3 objects removed is written back as 7.
         int liCount = Integer.parseInt(loCount.getFirstChild().getNodeValue());
         loCount.getFirstChild().setNodeValue(Integer.toString(liCount - liCounter));

         //	update the original XML now
         String lsReturnXML = RMUtil._writeXML(document);
         LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  modifyXML | lsReturnXML : < " + lsReturnXML + " >", null, 10000);
         return lsReturnXML;
      }
      catch (RMException e)
      {
         throw RMException.getRMException(5107, 40000, e, null);
      }
   }

   /**
    * @see java.lang.Object#equals(Object)
    * @param aoObject
    * comparator instance of Object class
    * @return flag
    */

   public boolean equals(Object aoObject)
   {
      try
      { 
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] equals | aoObject : < {%1} >", new Object[] {aoObject}, 10000);
      boolean isEqual = false;
      if (aoObject instanceof RMObject)
      {
         // The argument is cast to BaseObject. An RMObject that is not a BaseObject throws
         // ClassCastException, which gives false.
         if (getId().equals(((BaseObject) aoObject).getId()))
         {
            isEqual = true;
         }
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] equals | isEqual : < " + isEqual +" >", null, 10000);
      return isEqual;
   }
   catch (Exception ex)
   {
       return false; 
   }   
   }

   /**
    * Stores the underlying base object, not the wrapper. When an RMObject is passed, its
    * thisBaseObject() is kept, so delegation goes straight to the base object and does not pass
    * through a second wrapper.
    */
   void setBaseObject(BaseObject aoBaseObject)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setBaseObject | aoBaseObject : < {%1} >", new Object[] {aoBaseObject}, 10000);
      if (aoBaseObject instanceof RMObject)
         this.moBaseObject = ((RMObject) aoBaseObject).thisBaseObject();
      else
         this.moBaseObject = aoBaseObject;
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setBaseObject ", null, 10000);
   }

   BaseObject getBaseObject()
   {
      return moBaseObject;
   }
   
   /**
    * All folders must resolve to the same file-plan root. An empty or single-element array is
    * accepted without walking any hierarchy.
    */
   protected void validateFilePlanScope(RMFolder aoArrFolders[])
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateFilePlanScope (RMFolder[]) | aoArrFolders : < {%1} >", new Object[] {aoArrFolders}, 10000);
      if (aoArrFolders.length > 1)
      {
         String lsCSID = null;
         String lsCSIDPrevious = null;

         for (int liCount = 0; liCount < aoArrFolders.length; liCount++)
         {
            //	validate if folders to be filed are under main file plan or under different sub-file plans
            lsCSID = validateFilePlanScope(aoArrFolders[liCount]);

            // The first mismatch throws 5066 with liCount and liCount + 1 as its arguments. For
            // example, a mismatch found at index 2 reports 2 and 3.
            if (lsCSIDPrevious != null && !lsCSIDPrevious.equals(lsCSID))
            {
               throw RMException.getRMException(5066, 40000, null, new Object[] { new Integer(liCount), new Integer(liCount + 1)});
            }

            lsCSIDPrevious = lsCSID;
         }
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateFilePlanScope (RMFolder[]) ", null, 10000);
   }

   /**
    * Walks up the folder hierarchy to the folder of type 100 and returns its id.
    * @param aoFolder
    * @throws RMException
    */
   protected String validateFilePlanScope(RMFolder aoFolder)
      throws RMException
   {
      try
      {
         LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateFilePlanScope (RMFolder) | aoFolder : < {%1} >", new Object[] {aoFolder}, 10000);
         RMFolder loParentFolder = aoFolder;
         RMFolder loChildFolder = null;
         while (loParentFolder.getFolderType() != 100)
         {
            loChildFolder = loParentFolder;
            // Each step replaces the current folder with its parent until a folder of type 100 is
            // reached.
            loParentFolder = (RMFolder) loChildFolder.getParentFolder();
         }
         String lsParentId = loParentFolder.getId();
         LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateFilePlanScope (RMFolder) | lsParentId : < {%1} >", new Object[] {lsParentId}, 10000);
         return loParentFolder.getId();
      }
      catch (RMException rme)
      {
         throw RMException.getRMException(5108, 40000, rme, new Object[] { aoFolder.getName()});
      }
   }

   /**
    * @param aiArrValue
    * @param aiValue
    * @return true if aiValue is contained in aiArrValue
    */
   protected boolean containsValue(int aiArrValue[], int aiValue)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] containsValue (int[], int) | aiArrValue : < {%1} >, aiValue :  < " + aiValue + " >", new Object[] {aiArrValue}, 10000);
      boolean lbContains = false;

      for (int liCount = 0; liCount < aiArrValue.length; liCount++)
      {
         if (aiValue == aiArrValue[liCount])
         {
            lbContains = true;
            break;
         }
      }
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] containsValue (int[], int) | lbContains : < " + lbContains + " >", null, 10000);
      return lbContains;
   }

}
