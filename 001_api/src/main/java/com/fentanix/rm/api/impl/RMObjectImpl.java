/*
 * Wraps a BaseObject from the wcm API and adds records-management behaviour on top of it. Identity
 * and property reads are forwarded to that wrapped object. On top of them sit export (either an
 * XML file in the current phase export destination or a transfer-API export), holds, disposition
 * phase completion and initiation, vital-record review scheduling, supersede handling and audit
 * entries. Most operations follow the same path: read properties from the wrapped object, check
 * them against the current disposition phase, write a Properties set built through ObjectFactory,
 * then record an audit event. Object store, session and implementation type are fetched lazily and
 * cached per instance. Class ids, prevent-deletion defaults and two export/transfer flags are
 * static and shared by every instance.
 */
package com.fentanix.rm.api.impl;
import com.fentanix.rm.api.ClosableObject;
import com.fentanix.rm.api.DisposableObject;
import com.fentanix.rm.api.DispositionAllocatableObject;
import com.fentanix.rm.api.DispositionSchedule;
import com.fentanix.rm.api.Hold;
import com.fentanix.rm.api.HoldableObject;
import com.fentanix.rm.api.Holds;
import com.fentanix.rm.api.RMCustomObject;
import com.fentanix.rm.api.RMCustomObjects;
import com.fentanix.rm.api.RMFolder;
import com.fentanix.rm.api.RMObject;
import com.fentanix.rm.api.RMObjectStore;
import com.fentanix.rm.api.RMObjects;
import com.fentanix.rm.api.RMRecord;
import com.fentanix.rm.api.RMRecordContainer;
import com.fentanix.rm.api.RecordCategory;
import com.fentanix.rm.api.RecordFolder;
import com.fentanix.rm.api.RecordInfo;
import com.fentanix.rm.api.Volume;
import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.util.LoggingUtil;
import com.fentanix.rm.api.util.RMBulkOperationResult;
import com.fentanix.rm.api.util.RMBulkOperationResults;
import com.fentanix.rm.api.util.RMBulkOperationsUtil;
import com.fentanix.rm.api.util.RMLogger;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.rm.api.util.RMXSLUtil;
import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BaseObjects;
import com.fentanix.wcm.api.ClassDescription;
import com.fentanix.wcm.api.CustomObject;
import com.fentanix.wcm.api.Folder;
import com.fentanix.wcm.api.InsufficientPermissionException;
import com.fentanix.wcm.api.Link;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyDescription;
import com.fentanix.wcm.api.PropertyDescriptions;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.PropertyRequiresValueException;
import com.fentanix.wcm.api.ReadableMetadataObject;
import com.fentanix.wcm.api.Search;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.TransportInputStream;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.ValueObject;
import com.fentanix.wcm.api.Values;
import com.fentanix.wcm.api.WriteableMetadataObject;

import filenet.vw.api.VWSession;

import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This abstract class should be extended or implemented by all classes which
 * want to have access to the {@link com.fentanix.rm.api.RMObject} APIs. The
 * objects for these classes would be identified in RecordsManagement
 * application as rm objects on which operations can be performed.
 * <p>
 * Base implementation of RMObject.
 * <p>
 * Abstract base implementation of RMObject.
 */
public abstract class RMObjectImpl
   implements RMObject
{
    /**
     * Underlying BaseObject instance.
     */
   private BaseObject moBaseObject = null;
   /**
    * Filled by getObjectStore on first use and reused after that. It holds this object itself when
    * it is an RMObjectStore. Otherwise it holds a new RMObjectStoreImpl over the store found from
    * this object's store id and session.
    */
   private RMObjectStore moObjectStoreObject = null;

   /**
    * Same value as the literal -9996 that export, transfer and the audit helpers compare
    * getState() against. transfer sets the state to it, so the nested export skips validateAction
    * and its own Export audit, and the failure helpers skip auditing.
    */
   protected static final int VALIDATION_NOT_REQUIRED = -9996;
   /**
    * This flag is static, so setting it affects every instance in the JVM. It is not per object.
    * <p>
    * Shared by every instance because it is static. transfer sets it to true before calling
    * destroy, and nothing in this class ever sets it back to false.
    */
   protected static boolean IS_DESTROY_CALLED_FROM_TRANSFER = false;
   
   /**
    * Static like the flag above, so it is shared by all instances.
    * <p>
    * Set to true when the Export operation is invoked from the interim
    * transfer workflow.
    * <p>
    * From doExport method, if value is true, validateAction method should not
    * be called
    */
   protected static boolean IS_EXPORT_CALLED_FROM_INTERIMTRNSF = false;
   /**
    * Instance flag, set per object, unlike the two static flags above.
    * <p>
    * Set from outside through setIsExportedBeforeDestroy; it starts false for each instance.
    */
   protected boolean IS_EXPORT_CALLED_BEFORE_DESTROY = false;

	/**
	 * RM_ENTITY_TYPE to differentiate the Records
	 */
   protected int RM_ENTITY_TYPE = 0;
   
    /**
     * Logger for this class.
     */
   private static final RMLogger moRMLogger = RMLogger.getLogger(RMObjectImpl.class);
   /**
    * Per-instance state, written only through setState and read through getState. The only value
    * this class tests for is -9996, the VALIDATION_NOT_REQUIRED value, which switches off
    * phase-action validation and the export and failure audits.
    */
   private int miState; // Holds the object state
   /**
    * Static cache, shared by all instances, of the class id used to create hold links. Keys are
    * the store id followed by '.RMRecord' or '.RMFolder'. hold fills each key once from
    * RMUtil._getClassIDs, with type 406 for records and 407 for folders.
    */
   private static Map moClassIdsMap = new HashMap();
   /**
    * Static cache of the PropertyDefaultString of PreventRMEntityDeletion, keyed by store id, a
    * dot and class id. unHold reads the class description only on a miss, and writes the cached
    * default back when the last hold is removed.
    */
   private static Map moPreventDeletionMap = new HashMap();

   protected static RMString moMessageFormatter = new RMString("", "");

   /**
    * Wraps the given base object.
    */
   RMObjectImpl(BaseObject aoBaseObject)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] RMObjectImpl (BaseObject) | aoBaseObject : < {%1} >", new Object[] {aoBaseObject}, 10000);
      // Goes through setBaseObject, so an RMObject passed in is unwrapped to what its
      // thisBaseObject returns instead of being wrapped a second time.
      setBaseObject(aoBaseObject);
      LoggingUtil.setLoggerMessage(moRMLogger, "[exit] RMObjectImpl (BaseObject) ", null, 10000);
   }

   /**
    * Package-private instance fields, visible to other classes in this package.
    * <p>
    * Properties instance, initialized to null.
    */
   Properties loProps = null;
   /**
    * loProps and loVitalProps are filled the first time clearDispositionData or clearVitalData
    * runs. Later calls on the same instance reuse them unchanged.
    */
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
      // The session is taken from the wrapped object on the first call and then kept for the life
      // of this instance.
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
      // setPropertiesBypassValidation and setProperties both write through this result, so it
      // decides which object actually receives property changes.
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
      // Flags and filter are passed to the wrapped object unchanged. doExport calls this with flag
      // 2 and the filter built by getExportFilter.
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
      // Every property reader in this class casts the wrapped object to ReadableMetadataObject.
      // Wrapping a BaseObject that is not one makes these calls fail with ClassCastException.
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

   private int moImplementataionType = 0;

   /**
    * Reads the 'FPOS Setup' row of SYSTEMCONFIGURATION once and caches the resulting code in
    * moImplementataionType, where 0 means not read yet. The value is compared ignoring case:
    * PRO-2002 gives 602, DOD-5015.2 gives 601, Base gives 603, and both DOD-5015.2CHAPTER4 and
    * DOD-5015.2 Classified give 604. Any other value, and any exception from the query or from
    * taking the first row, ends as error 5056.
    */
   public int getRMImplementationType()
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMImplementataionType ", null, 10000);
      try
      {
         //	get implementation type if it does not exists
         if (moImplementataionType == 0)
         {
            String lsQuery = "SELECT OIID, PropertyValue FROM SYSTEMCONFIGURATION WHERE PropertyName = 'FPOS Setup'";
            ObjectStore loObjectstore = null;
            // An object store queries itself. Any other entity opens its store by id through its
            // own session.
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
            // Only the first returned row is used. Further rows with the same property name are
            // ignored.
            String lsString = lsArrIds[0];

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
               // An unknown configuration string leaves the cache at 0, so the next call queries
               // the configuration again.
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
     * Only meaningful under implementation type 604. Any other type is reported with code 6501.
     * The 'Max Declassification Offset' row is parsed as an int, so a stored value of '30' returns
     * 30. When the query returns no rows the result stays 0.
     */
    public int getRMDeclassificationOffset()   
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getRMDeclassificationOffset ", null, 10000);
        int lDeclassificationOffset = 0; 
        try
        {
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
                // A non-numeric value makes Integer.valueOf throw NumberFormatException, which the
                // generic catch reports as 5240.
                if(lsArrIds.length > 0)
                    lDeclassificationOffset = Integer.valueOf(lsArrIds[0]).intValue();
            }

            LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getRMDeclassificationOffset | lDeclassificationOffset : < " + lDeclassificationOffset + " >", null,
               10000);
            return lDeclassificationOffset;
        }
        catch (NullPointerException ex)
        {
            // A null met anywhere in the lookup is reported as 6801, naming 'Declassification
            // Offset' in the message.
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
         // The export XML string is parsed into a DOM document so that whole object elements can
         // be removed before the XML is written back out.
         Document document = RMUtil._createXMLDoc(RMUtil._getReader(asOriginalXML, "String"));

         //get objects from document now
         int liCounter = 0;
         // Works on the first objectset element. Its direct children are the exported objects, one
         // count element and whitespace text nodes.
         Node loObject = document.getElementsByTagName("objectset").item(0);

         //Delete the object and subfolders if present,
         //change the counter and objectset count tags also
         NodeList loObjectChilds = loObject.getChildNodes();
         // For anything that is not an object store, this object is cast to RMFolder to get the
         // ids of deleted objects. An object store leaves the array null, and the id check below
         // runs only for RMFolder instances.
         String[] lsArrDeletedObjIds = null; 
         if (!(this instanceof RMObjectStore))
         lsArrDeletedObjIds = ((RMFolder) this).getDeletedObjectsIds();
         int liLength = loObjectChilds.getLength();

         // Walks backwards because removeChild shrinks the live NodeList; a forward walk would
         // skip the sibling that follows each removed node.
         for (int j = liLength - 1; j >= 0; j--)
         {
            Node loCEObject = loObjectChilds.item(j);
            // ignore the blank text nodes
            if (loCEObject.getNodeType() == Node.TEXT_NODE || loCEObject.getNodeName().equals("count"))
               continue;
            
            // Set to false once a child has been removed as deleted, so the class-id check below
            // does not look at a node that is no longer in the tree.
            boolean abEntityNotRemoved = true;
       
            if(this instanceof RMFolder){
                
                // The first id element inside the object is taken as its GUID. It is compared with
                // every deleted id, and each match removes the node and counts one removal.
                Node loGUID = ((Element)loCEObject).getElementsByTagName("id").item(0);
                String lsGUID = loGUID.getFirstChild().getNodeValue();
                
            for(int i=0; i < lsArrDeletedObjIds.length; i++){
                if(lsGUID.equals(lsArrDeletedObjIds[i])){
                       loObject.removeChild(loCEObject);
                       liCounter++;
                       abEntityNotRemoved = false;
                }
            }
            }
            
            // Children that survive the deleted-id check are filtered by classdesc/id. Any class
            // id not contained in aoClassIDs removes the child.
            if(abEntityNotRemoved){
             Node loCEObjectClassdes = ((Element)loCEObject).getElementsByTagName("classdesc").item(0);
             Node loCEClassID = ((Element)loCEObjectClassdes).getElementsByTagName("id").item(0);
             String loCEClassIDValue = loCEClassID.getFirstChild().getNodeValue();
            if (!aoClassIDs.contains(loCEClassIDValue))
            {
                loObject.removeChild(loCEObject);
                liCounter++;
            }
            }
         }

         //	now set objectset count
         Node loCount = document.getElementsByTagName("count").item(0);
         // The count text is lowered by the number of removed children. For example, a count of 10
         // with 3 removals is rewritten as 7.
         int liCount = Integer.parseInt(loCount.getFirstChild().getNodeValue());
         loCount.getFirstChild().setNodeValue(Integer.toString(liCount - liCounter));

         //	update the original XML now
         String lsReturnXML = RMUtil._writeXML(document);
         LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  modifyXML | lsReturnXML : < " + lsReturnXML + " >", null, 10000);
         return lsReturnXML;
      }
      catch (RMException e)
      {
         // Only RMException is caught and rewrapped as 5107. Other runtime exceptions, such as a
         // DOM lookup on a missing element, propagate unchanged.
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
      // Anything that is not an RMObject is unequal. For an RMObject, the argument is cast to
      // BaseObject to read its id.
      if (aoObject instanceof RMObject)
      {
         // Equality is decided by id alone, so two wrappers of the same stored object are equal
         // even if they are different subclasses.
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
       // Any exception during the comparison, for example a null id on this side, yields false
       // instead of propagating.
       return false; 
   }   
   }

   /**
    * Package-private so other classes in this package can rewrap an instance. It does not reset
    * the cached session or object store.
    */
   void setBaseObject(BaseObject aoBaseObject)
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setBaseObject | aoBaseObject : < {%1} >", new Object[] {aoBaseObject}, 10000);
      // An RMObject argument contributes what its thisBaseObject returns, so moBaseObject does not
      // hold another RMObjectImpl wrapper.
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
   
   protected void validateFilePlanScope(RMFolder aoArrFolders[])
   {
      LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateFilePlanScope (RMFolder[]) | aoArrFolders : < {%1} >", new Object[] {aoArrFolders}, 10000);
      // Zero or one folder is accepted without any check. With more folders, each folder's top id
      // must equal the previous folder's.
      if (aoArrFolders.length > 1)
      {
         String lsCSID = null;
         String lsCSIDPrevious = null;

         for (int liCount = 0; liCount < aoArrFolders.length; liCount++)
         {
            //	validate if folders to be filed are under main file plan or under different sub-file plans
            lsCSID = validateFilePlanScope(aoArrFolders[liCount]);

            // The first mismatch reports 5066 with liCount and liCount + 1. For example, folders 0
            // and 1 under one plan and folder 2 under another give the values 2 and 3.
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
         // The start folder counts if it already has type 100, in which case its own id is
         // returned without any parent lookup.
         while (loParentFolder.getFolderType() != 100)
         {
            loChildFolder = loParentFolder;
            loParentFolder = (RMFolder) loChildFolder.getParentFolder();
         }
         // The id returned identifies the top of the chain, and the array overload compares these
         // ids across folders.
         String lsParentId = loParentFolder.getId();
         LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateFilePlanScope (RMFolder) | lsParentId : < {%1} >", new Object[] {lsParentId}, 10000);
         return loParentFolder.getId();
      }
      catch (RMException rme)
      {
         // Only RMException is rewrapped, as 5108 with the starting folder's name, not the name of
         // the folder where the walk failed.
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

      // Linear scan that stops at the first match. An empty array gives false; a null array throws
      // NullPointerException.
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

	// Protected Methods

	/**
	 * Check if the string array given as first parameter contains the string or
	 * not, where second parameter is the String which should be searched.
	 * <p>
	 * Note: The string is trimmed, before searching.
	 * 
	 * @param asArrString
	 * @param asValue
	 * @return
	 */
	protected boolean containsValue(String asArrString[], String asValue) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] containsValue (String[], String) | asArrString : < {%1} >, asValue :  < {%2} >", new Object[] {
						asArrString, asValue }, 10000);
		boolean lbContains = false;
		for (int liCount = 0; liCount < asArrString.length; liCount++) {
			// Only the search value is trimmed; array entries are compared exactly as stored. So
			// {"a"} contains " a ", but {"a "} does not contain "a".
			if (asValue.trim().equals(asArrString[liCount])) {
				lbContains = true;
				break;
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] containsValue (String[], String) | lbContains : < "
				+ lbContains + " >", null, 10000);
		return lbContains;
	}

	/**
	 * Converts collection consisting of Integer objects to array of integers.
	 * 
	 * @param aoCollection
	 * @return
	 */
	protected int[] getIntArray(Collection aoCollection) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getIntArray | aoCollection : < {%1} >",
				new Object[] { aoCollection }, 10000);
		int liArr[] = null;
		// Null and empty collections both give a zero-length array, never null, so callers can
		// loop without a null check.
		if (aoCollection == null || aoCollection.size() == 0) {
			liArr = new int[0];
		}

		// Convert the Collection to Array
		else {
			liArr = new int[aoCollection.size()];
			Iterator loIterator = aoCollection.iterator();
			for (int liCount = 0; loIterator.hasNext(); liCount++) {
				// Each element must be an Integer. Other types throw ClassCastException and null
				// elements throw NullPointerException. For example, [3, 7] becomes {3, 7} in
				// iteration order.
				liArr[liCount] = ((Integer) loIterator.next()).intValue();
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getIntArray | liArr : < {%1} >", new Object[] { liArr },
				10000);
		return liArr;
	}

	public RMObjectStore getObjectStore() throws RMException {
		ObjectStore loObjectStore = null;

		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getObjectStore", null, 10000);
		try {
			// Lazy, and cached for this instance once it has been built.
			if (moObjectStoreObject == null) {
				// if invokes on RMObjectStore
				if (this instanceof RMObjectStore) {
					this.moObjectStoreObject = (RMObjectStore) this;
				}
				// if invokes on other than RMObjectStore class.
				else {
					// The wcm store is looked up by this object's store id and session, then
					// wrapped in RMObjectStoreImpl with flag true. Only RMException from this is
					// rewrapped, as 5109.
					loObjectStore = ObjectFactory.getObjectStore(getObjectStoreId(), this.getSession());
					this.moObjectStoreObject = new RMObjectStoreImpl(loObjectStore, true);
				}
			}
		} catch (RMException rme) {
			throw RMException.getRMException(5109, 40000, rme, null);
		}

		LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  getObjectStore | moObjectStoreObject : < {%1} >",
				new Object[] { moObjectStoreObject }, 10000);
		return moObjectStoreObject;
	}

	/**
	 * The method creates file at path specified by given file path and writes
	 * the data into it.
	 * 
	 * @param asFilePath
	 * @param asContent
	 */
	protected void saveFile(String asFilePath, String asContent) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] saveFile (String, String) | asFilePath : < {%1} >, asContent : < {%2} >", new Object[] {
						asFilePath, asContent }, 10000);
		try {
			// FileWriter is opened in append mode, so repeated calls add to an existing file. It
			// uses the platform default charset, while the File overload writes UTF-8 and
			// truncates.
			BufferedWriter out = new BufferedWriter(new FileWriter(asFilePath, true));

			out.write(asContent);
			out.close();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] saveFile (String, String) ", null, 10000);
		} catch (IOException ioe) {
			// An IOException is handed to RMException.getRMException as 1101 together with the
			// path.
			RMException.getRMException(1101, 40000, ioe, new Object[] { asFilePath });
		}
	}

	/**
	 * The method creates file at path specified by given file path and writes
	 * the data into it
	 * 
	 * @param aoFile
	 * @param asContent
	 */
	protected void saveFile(File aoFile, String asContent) {
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] saveFile (File, String) | aoFile : < {%1} >, asContent : < {%2} >",
				new Object[] { aoFile, asContent }, 10000);

		try {
			// This overload truncates an existing file. The text is written as UTF-8.
			FileOutputStream loFOS = new FileOutputStream(aoFile);
			DataOutputStream loDataOS = new DataOutputStream(loFOS);

			// The whole string is encoded in one call, so the bytes written match what
			// String.getBytes with UTF-8 produces.
			loDataOS.write(asContent.getBytes("UTF-8"));
			loDataOS.close();

			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] saveFile (File, String)", null, 10000);
		} catch (IOException ioe) {
			RMException.getRMException(1101, 40000, ioe, new Object[] { aoFile });
		}
	}

	/**
	 * Gets the destination path.
	 * 
	 * @return fully qualified export location.
	 */
	private String getDestination() {
		String loDestination = null;

		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getDestination ", null, 10000);
			// The destination always comes from the CurrentPhaseExportDestination property of this
			// object. Null, empty and all-blank values raise 5221. A missing property raises 1102
			// with the object's name and the message of the cause.
			loDestination = this.getPropertyStringValue("CurrentPhaseExportDestination");

			if (loDestination == null || loDestination.trim().equals("")) {
				throw RMException.getRMException(5221, 40000, null, null);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getDestination | loDestination : < " + loDestination
					+ " >", null, 10000);

		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[] { this.getName(),
					ex.getMessage() });
		}

		return loDestination;
	}

	/**
	 * Exports the object on which this method is invoked to the location given
	 * by its current phase export destination.
	 */
	public void export() {
		// A null context selects the file-based branch of doExport, and a null mapping id is never
		// used on that branch.
		doExport(null, null);
	}

	public void exportWithTransferAPI(String mappingGUID, boolean bSkipDisp) {
		// The transfer source context is built from this object's own session and store id before
		// dispatching.
		Map transferSourceContext = RMTransferSupport.getTransferSourceContext(getSession(), getObjectStoreId());
		// bSkipDisp routes to doExportNoDisposition, which skips the CutoffInheritedFrom schedule
		// resync and the validateAction(2) check that doExport performs.
		if (bSkipDisp)
			doExportNoDisposition(transferSourceContext, mappingGUID);
		else
			doExport(transferSourceContext, mappingGUID);
	}

	/**
	 * Same dispatch as the two-argument overload, but with a context supplied by the caller
	 * instead of one built from this object's session.
	 */
	public void exportWithTransferAPI(Map transferSourceContext, String mappingGUID, boolean bSkipDisp) {
		if (bSkipDisp)
			doExportNoDisposition(transferSourceContext, mappingGUID);
		else
			doExport(transferSourceContext, mappingGUID);
	}

	protected void doExportNoDisposition(Map transferSourceContext, String mappingGUID) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doExportNoDisposition ", null, 10000);
			// Transfer-API export only. No schedule resync and no phase-action validation run
			// before it.
			doExportWithTransferAPI(transferSourceContext, mappingGUID);
			if (this.getState() != -9996) 
				auditEvent(2, "", 0);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doExportNoDisposition ", null, 10000);
		} catch (Exception e) {
			// Any exception is audited as an export failure and reported as 5110 with the object's
			// name. This path does not call rollback_currPhExecStatus, unlike doExport.
			auditExportFailure(e.getMessage());
			RMException.getRMException(5110, 40000, e, new Object[] { this.getName() });
		}
	}

	/**
	 * Exports the object on which this method is invoked, either through the
	 * transfer API when a transfer source context is given, or as an export
	 * XML file written to the current phase export destination.
	 * 
	 * @param transferSourceContext
	 * @param mappingGUID
	 */
	protected void doExport(Map transferSourceContext, String mappingGUID) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] doExport ", null, 10000);

			// 1. Get the entity the cutoff is inherited from
			String lsEntityGUID = this.getPropertyStringValue("CutoffInheritedFrom");

			// 2. Validate for associated schedule.
			validateAssociatedSchedule(lsEntityGUID);

			// Action type 2 is validated only when the state is not VALIDATION_NOT_REQUIRED, as
			// transfer sets it, and the static interim-transfer flag is false. Because that flag
			// is static, one caller setting it affects every instance.
			if (this.getState() != -9996) 
				if(!IS_EXPORT_CALLED_FROM_INTERIMTRNSF){
						validateAction(2);
				}
			
			// A non-null context exports through the transfer API and stops there. The XML file
			// path below is used only when the context is null.
			if (transferSourceContext != null) {
				doExportWithTransferAPI(transferSourceContext, mappingGUID);
				if (this.getState() != -9996) 
					auditEvent(2, "", 0);
			} else {
				RMObject loRMObject = null;
				ArrayList loChildList = new ArrayList();
				RMObjects loAllChilds = new RMCollection();
				String lsFileName = null;

				// For a HierarchyParent the whole subtree is collected first, and this object is
				// appended last. Link objects are therefore gathered for every record folder and
				// record in the hierarchy, not only for this object.
				if (this instanceof HierarchyParent) {
					RMObjects loObjects = ((HierarchyParent) this).getAllChildsinHierarchy(true);
					int liSize = loObjects.size();
					for (int iIndex = 0; iIndex < liSize; iIndex++) {
						loRMObject = (RMObject) loObjects.get(iIndex);
						loChildList.add(loRMObject);
					}
				}
				// This object is added even when it is not a HierarchyParent, so a single record
				// still has its own links collected.
				loChildList.add(this);
				// 3. Prepare the Filter to be used in ExportResult method.
				String lsExportFilter = getExportFilter();
				RMObjectStore moRMOS = getObjectStore();
				// 4. Call to ExportResult
				String lsExportXML = this.exportObject(2, lsExportFilter);
				RMObjectStore loRMOS = this.getObjectStore();
				StringBuffer lsQueryStringSQL = new StringBuffer(512);

				// For each record folder or record, the Link objects whose Tail is that entity are
				// queried and their ids collected. The query buffer is reused by replacing its
				// whole contents on each pass.
				int liSize = loChildList.size();
				for (int j = 0; j < liSize; j++) {
					RMObject loRMThis = (RMObject) loChildList.get(j);
					// Only RecordFolder and RecordInfo entries contribute links. Categories,
					// volumes and other hierarchy members are passed over in this loop.
					if (loRMThis instanceof RecordFolder) {
						lsQueryStringSQL
								.replace(0, lsQueryStringSQL.length(),
										"SELECT RML.[OIID], RML.Id FROM Link RML inner join RecordFolder RMF on RML.Tail = RMF.This where RMF.Id=");
						lsQueryStringSQL.append(loRMThis.getId());
						String lsResultSet = RMUtil._getResultSet(loRMOS, lsQueryStringSQL.toString());
						String[] lsArrIDs = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
						for (int liCount = 0; liCount < lsArrIDs.length; liCount++) {
							loAllChilds.add(lsArrIDs[liCount]);
						}
					} else if (loRMThis instanceof RecordInfo) {
						lsQueryStringSQL
								.replace(0, lsQueryStringSQL.length(),
										"SELECT RML.[OIID], RML.Id FROM Link RML inner join RecordInfo RMF on RML.Tail = RMF.This where RMF.Id=");
						lsQueryStringSQL.append(loRMThis.getId());
						String lsResultSet = RMUtil._getResultSet(loRMOS, lsQueryStringSQL.toString());
						String[] lsArrIDs = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
						for (int liCount = 0; liCount < lsArrIDs.length; liCount++) {
							loAllChilds.add(lsArrIDs[liCount]);
						}
					}
				}

				// Each collected link id is loaded as object type 1156, exported on its own and
				// merged into the running XML with mergedExportResult.xsl. Null and empty ids are
				// skipped.
				int liChildSize = loAllChilds.size();
				for (int j = 0; j < liChildSize; j++) {
					if (loAllChilds.get(j) != null && !"".equals(loAllChilds.get(j))) {
						Link loScheme = (Link) ((ObjectStore) moRMOS)
								.getObject(1156, loAllChilds.get(j)
										.toString());
						String lsLinkExportXML = loScheme.exportObject(2, "");
						lsExportXML = RMUtil._getMergedXML(lsExportXML, lsLinkExportXML, "mergedExportResult.xsl");
					}
				}
				// 5. Get the Destination and check if it exists.
				String lsDestinationPath = getDestination();
				// mkdirs creates the destination if it is missing. Its result is not checked here;
				// the exists test that follows decides.
				File loFile = new File(lsDestinationPath);
				String lsAbsolutePath = loFile.getAbsolutePath();
				loFile.mkdirs();
				// Proceeds only when the directory exists and its absolute path equals the
				// configured path ignoring case. A relative destination such as 'exports'
				// therefore fails this test and ends in a rollback and 5239.
				if (loFile.exists() && lsAbsolutePath.equalsIgnoreCase(lsDestinationPath)) {
					// 6. Get the Format of Export
					String lsExportXML_Formated = getExportFormat(lsExportXML);

					// 7. Prepare the File Path and Call the method to Save File
					lsFileName = getExportFileName("RM_" + this.getName() + "_Hierarchy_");

					// The file becomes RM_ plus the object name, then _Hierarchy_, a timestamp and
					// .xml, directly inside the destination directory.
					String lsFilePath = lsDestinationPath + File.separator + lsFileName;
					File loExportFile = new File(lsFilePath);

					// 8. Write into File
					saveFile(loExportFile, lsExportXML_Formated);

					// 9. Export Records if Container Object had been exported
					if (this instanceof RMRecordContainer) {
						exportAllRecords(lsFilePath);
					}

					// 10. Export Document if object being exported is Record
					if (this instanceof RecordInfo) {
						exportDocument(lsFilePath);
					}
					if (this.getState() != -9996) 
						auditEvent(2, "", 0);
					LoggingUtil.setLoggerMessage(moRMLogger, "[exit] doExport ", null, 10000);
				} else {
					// The phase execution status is reset to 1 before 5239 is reported.
					rollback_currPhExecStatus();
					RMException.getRMException(5239, 40000, null, new Object[] { this
							.getName() });
				}
			}
		} catch (RMException rme) {
			// On failure the status rollback is tried first and its own errors are swallowed, so
			// the original failure is the one audited and reported as 5110.
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex) {
			}
			auditExportFailure(rme.getMessage());
			RMException.getRMException(5110, 40000, rme, new Object[] { this.getName() });
		} catch (Exception ex) {
			try {
				rollback_currPhExecStatus();
			} catch (Exception ex1) {
			}
			auditExportFailure(ex.getMessage());
			RMException.getRMException(5110, 40000, ex, new Object[] { this.getName() });
		}
	}

	private void doExportWithTransferAPI(Map transferSourceContext, String mappingGUID) throws Exception {
		// Fails through getDestination when CurrentPhaseExportDestination is blank, before any
		// transfer support is built.
		String destPath = getDestination();
		RMTransferSupport transferSupport = RMTransferSupport.getTransferSupport(transferSourceContext, mappingGUID,
				destPath, null);
		// Only this object's id is passed to the transfer helper. Descendants are not listed here.
		String[] ids = { this.getId() };
		transferSupport.export(ids);
	}

	/**
	 * Once the Hierarchy and transformation of hierarchy's export information
	 * are completed, exports the documents of all records filed under this
	 * container.
	 * 
	 * @param asFilePath
	 */
	private void exportAllRecords(String asFilePath) {
		try {
			RMObjectStore fpos = getObjectStore();
			// INSUBFOLDER selects every RecordInfo filed anywhere below this container, not only
			// its direct children. The object id is inserted between single quotes.
			String sql = "SELECT ri.Id, ri.RecordedDocuments FROM RecordInfo ri " + "WHERE ri.This INSUBFOLDER '"
					+ this.getId() + "' ";

			// The SQL is wrapped in a search request XML scoped to this store's id, with
			// mergeoption none and a client-side cursor.
			String searchXML = "<?xml version=\"1.0\" ?><request>" + "  <objectstores mergeoption=\"none\">"
					+ "    <objectstore id=\"" + fpos.getId() + "\" />" + "  </objectstores>"
					+ "  <querystatement>" + sql + "</querystatement>" + "  <options cursorlocation=\"client\" />"
					+ "</request> ";

			Search buzzSearch = ObjectFactory.getSearch(getSession());
			// The results are cast to wcm Document in the loop below, so every returned object
			// must be a Document.
			BaseObjects baseRecordColl = buzzSearch.singleObjectTypeExecute(searchXML, 2);
			if (baseRecordColl != null) {
				// export each record
				String actualDestination = this.getDestination();

				// Connector used to export the recorded documents
				RMConnectorImpl rmConnector = new RMConnectorImpl(fpos, this.getSession());

				com.fentanix.wcm.api.Document baseRecord = null;
				Values recordedDocs = null;
				// For each found record, every RecordedDocuments value is exported separately
				// through RMConnectorImpl to the current destination. A record without that
				// property is skipped without any report.
				for (int i = 0; i < baseRecordColl.size(); i++) {
					baseRecord = (com.fentanix.wcm.api.Document) baseRecordColl.get(i);
					try {
						recordedDocs = baseRecord.getPropertyValuesValue("RecordedDocuments");
						if (!recordedDocs.isEmpty()) {
							Value wcmValue = null;
							com.fentanix.wcm.api.Document assocDoc = null;
							ArrayList docToExport = new ArrayList(1);
							for (Iterator it = recordedDocs.iterator(); it.hasNext();) {
								// The one-element list is cleared before each add, so
								// exportDocument receives exactly one document per call.
								docToExport.clear();
								wcmValue = (Value) it.next();
								assocDoc = (com.fentanix.wcm.api.Document) wcmValue.getValue();
								docToExport.add(assocDoc);
								rmConnector.exportDocument("CE", docToExport, actualDestination);
							}
						}
					} catch (PropertyNotFoundException ex) {

					}
				}
			}
		} catch (RMException rme) {
			// RMException passes through unchanged. Any other exception is reported as 5111 with
			// this container's name.
			throw rme;
		} catch (Exception e) {
			RMException.getRMException(5111, 40000, e, new Object[] { this.getName() });
		}

	}

	private String getExportFilter() {
		StringBuffer lsExportFilter = new StringBuffer();
		// Containers get the container filter and records get the Document filter. Anything else
		// gets an empty string, which exportObject then receives as its filter.
		if (this instanceof RMRecordContainer) {
			lsExportFilter = getContainerExportFilter();
		} else if (this instanceof RecordInfo) {
			lsExportFilter = getRecordExportFilter();
		}
		return lsExportFilter.toString();
	}

	private StringBuffer getContainerExportFilter() {
		StringBuffer lsFilter = new StringBuffer();
		try {

			// The filter always includes RecordInfo and Volume. RecordFolder is added for record
			// folders and categories, and RecordCategory only for categories. For example, a
			// RecordCategory yields RecordInfo, Volume, RecordFolder, RecordCategory and then the
			// fixed custom-object block.
			lsFilter.append("<ExportFilter>");
			lsFilter.append(getClassFilter("RecordInfo", 303));
			lsFilter.append(getClassFilter("Volume", 103));
			// A Volume container therefore exports only RecordInfo and Volume class data, plus the
			// fixed block.
			if (this instanceof RecordFolder || this instanceof RecordCategory) {
				lsFilter.append(getClassFilter("RecordFolder", 106));
			}

			if (this instanceof RecordCategory) {
				lsFilter.append(getClassFilter("RecordCategory", 101));
			}
			lsFilter.append(getExportFilterforOtherCustomObjects());
			lsFilter.append("</ExportFilter>");
		} catch (Exception e) {
			RMException.getRMException(5112, 40000, e, null);
		}
		return lsFilter;
	}

	private StringBuffer getExportFilterforOtherCustomObjects() {
		StringBuffer lsExportFilter = new StringBuffer();

		// Fixed filters that limit DisposalSchedule, Phase, Action1 and RecordType to the listed
		// properties, with OVPRecursion depths of 5, 3, 1 and 1.
		lsExportFilter.append("<ObjectFilter SymbolicName=\"DisposalSchedule\" OVPRecursion=\"5\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"CutoffDisposalTrigger\"/>");
		lsExportFilter.append("<Property SymbolicName=\"CutoffAction\"/>");
		lsExportFilter.append("<Property SymbolicName=\"Phases\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		lsExportFilter.append("<ObjectFilter SymbolicName=\"Phase\" OVPRecursion=\"3\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"AlternateRetentions\"/>");
		lsExportFilter.append("<Property SymbolicName=\"PhaseAction\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		lsExportFilter.append("<ObjectFilter SymbolicName=\"Action1\" OVPRecursion=\"1\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"DefaultWorkflow\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		lsExportFilter.append("<ObjectFilter SymbolicName=\"RecordType\" OVPRecursion=\"1\">");
		lsExportFilter.append("<IncludeProperties>");
		lsExportFilter.append("<Property SymbolicName=\"containers\"/>");
		lsExportFilter.append("<Property SymbolicName=\"DisposalSchedule\"/>");
		lsExportFilter.append("</IncludeProperties>");
		lsExportFilter.append("</ObjectFilter>");
		return lsExportFilter;
	}

	/**
	 * Gets the standard export filter for Core Classes.
	 * 
	 * @param asClassName
	 *            Class Name
	 * @param aiType
	 *            Class Type
	 * @return Standard export string for Core object export API's
	 */
	private StringBuffer getClassFilter(String asClassName, int aiType) {

		StringBuffer lsFilter = null;

		try {
			// Each class gets OVPRecursion 100 and an explicit IncludeProperties list built from
			// the class description's property names.
			lsFilter = new StringBuffer(1024);

			// Append Class description
			lsFilter.append("<ObjectFilter SymbolicName=\"");
			lsFilter.append(asClassName);
			lsFilter.append("\" OVPRecursion=\"100\">");

			// Append Inclusive Properties
			lsFilter.append("<IncludeProperties>");

			// Get Array of Property Descriptions
			// for the given class.
			ClassDescription loClassDesc = ((ClassDescription) this.getObjectStore()
					.getClassDescriptions(new int[] { aiType }).get(0));
			// The class description comes from the first entry returned for the single-element
			// type array, so aiType must match exactly one class.
			PropertyDescriptions loPDs = loClassDesc.getPropertyDescriptions();

			// Filter Array by Data Type
			loPDs = (PropertyDescriptions) loPDs.filterByProperty("DataType", 1, 7);

			// Loop through all appended required Property
			for (Iterator loIterator = loPDs.iterator(); loIterator.hasNext();) {

				//
				// Append Property Name.
				//

				PropertyDescription loPD = (PropertyDescription) loIterator.next();
				// Names in this list are left out of the filter. Because && binds tighter than ||,
				// SubFolders is excluded only for Volume and RecordInformation only for
				// RecordInfo; all the other names are excluded for every class.
				String lsOVPName = ((String) loPD.getPropertyStringValue("SymbolicName"));

				// Skip System ones
				if ("RecordedDocuments".equals(lsOVPName) || "ClassDescription".equalsIgnoreCase(lsOVPName)
						|| "This".equalsIgnoreCase(lsOVPName) || "ObjectStore".equalsIgnoreCase(lsOVPName)
						|| "Containers".equals(lsOVPName) || "Annotations".equals(lsOVPName)
						|| "SecurityPolicy".equals(lsOVPName) || "VersionSeries".equals(lsOVPName)
						|| "Versions".equals(lsOVPName) || "CurrentVersion".equals(lsOVPName)
						|| "Reservation".equals(lsOVPName) || "ReleasedVersion".equals(lsOVPName)
						|| "StoragePolicies".equals(lsOVPName) || "ContentElements".equals(lsOVPName)
						|| "DocumentLifecyclePolicy".equals(lsOVPName) || "SourceDocument".equals(lsOVPName)
						|| "OwnerDocument".equals(lsOVPName) || "DestinationDocuments".equals(lsOVPName)
						|| "DependentDocuments".equals(lsOVPName) || "DependentDocuments".equals(lsOVPName)
						|| "Parent".equals(lsOVPName) || "FoldersFiledIn".equals(lsOVPName)
						|| "SecurityParent".equals(lsOVPName) || "CurrentPhaseExportFormat".equals(lsOVPName)
						|| "Holds".equals(lsOVPName) || "SubFolders".equals(lsOVPName)&&asClassName.equalsIgnoreCase("Volume") 
						|| "RecordInformation".equals(lsOVPName)&&asClassName.equalsIgnoreCase("RecordInfo")
						|| "StoragePolicy".equals(lsOVPName))
					continue;

				lsFilter.append("<Property SymbolicName=\"");
				lsFilter.append(lsOVPName);
				lsFilter.append("\"/>");
			}

			// Append end tags
			lsFilter.append("</IncludeProperties>");
			lsFilter.append("</ObjectFilter>");
		} catch (Exception e) {
			// Any failure, including the class-description lookup, is reported as 5113 with the
			// class name.
			throw RMException.getRMException(5113, 40000, e, new Object[] { asClassName });
		}

		return lsFilter;
	}


	/**
	 * Method to get the Object filter.
	 */
	private StringBuffer getRecordExportFilter() {
		// Builds a Document filter with OVPRecursion 0. It lists every property of the class
		// description loaded by its fixed id as object type 25, after the DataType filter, and
		// unlike getClassFilter it excludes no names.
		StringBuffer lsFilter = new StringBuffer("<ExportFilter>");
		try {
			String lsClassName = "Document";
			lsFilter.append("<ObjectFilter SymbolicName=\"");
			lsFilter.append(lsClassName);
			lsFilter.append("\" OVPRecursion=\"0\"><IncludeProperties>");
			ClassDescription loClass = (ClassDescription) getObjectStore()
					.getObject(25,
							"{01A3A8C2-7AEC-11D1-A31B-0020AF9FBB1C}");
			// Get PropertyDescriptions from the class
			PropertyDescriptions loPDs = loClass.getPropertyDescriptions();
			// Filter PropertyDescriptions by data type
			loPDs = (PropertyDescriptions) loPDs.filterByProperty("DataType",
					1,
					7);
			// Each remaining property description contributes one Property element named by its
			// SymbolicName.
			for (Iterator loIterator = loPDs.iterator(); loIterator.hasNext();) {
				PropertyDescription loPD = (PropertyDescription) loIterator
						.next();
				String lsOVPName = loPD
						.getPropertyStringValue("SymbolicName");
				lsFilter.append("<Property SymbolicName=\"");
				lsFilter.append(lsOVPName);
				lsFilter.append("\"/>");
			}
			lsFilter.append("</IncludeProperties></ObjectFilter>");
			lsFilter.append("</ExportFilter>");
			return lsFilter;
		} catch (Exception e) {
			throw RMException.getRMException(5114, 40000, e,
					new Object[] { "Document" });
		}

	}

	/**
	 * Exports the associated document.
	 */
	private void exportDocument(String asFilePath) {
		try {

			// The connector is built from this object's store and session. It is then used once
			// per recorded document.
			RMConnectorImpl rmConnector = new RMConnectorImpl(
					(RMObjectStore) getObjectStore(),
					getSession());

			Values recordedDocs = null;

			String actualDestination = getDestination();

			// A missing RecordedDocuments property is reported as 1102. An empty value list
			// exports nothing.
			recordedDocs = (Values) getPropertyValuesValue("RecordedDocuments");

			// Each document is exported in its own call, the same way exportAllRecords does it for
			// the records inside a container.
			if (!recordedDocs.isEmpty()) {
				Value wcmValue = null;
				com.fentanix.wcm.api.Document assocDoc = null;
				ArrayList docToExport = new ArrayList(1);

				for (Iterator it = recordedDocs.iterator(); it.hasNext();) {

					docToExport.clear();
					wcmValue = (Value) it.next();

					assocDoc = (com.fentanix.wcm.api.Document) ((com.fentanix.wcm.api.Document) wcmValue
							.getValue());

					docToExport.add(assocDoc);

					rmConnector.exportDocument("CE", docToExport,
							actualDestination);

				}
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102, 40000, ex, new Object[] { this,
					ex.getMessage() });
		}

	}

	/**
	 * This function will return the export XML transformed with the XSL of
	 * the current phase export format, if there is one.
	 *
	 * @param asExportXML
	 *            export XML.
	 */
	private String getExportFormat(String asExportXML) {

		String lsReturnFormatedXML = asExportXML;
		// Returns the XML unchanged when it is null or empty, when CurrentPhaseExportFormat is
		// unset, or when the format document has no usable content.
		if (lsReturnFormatedXML != null
				&& !"".equals(lsReturnFormatedXML)) {

			try {


				com.fentanix.wcm.api.Document loDocXSL = (com.fentanix.wcm.api.Document) getPropertyValue("CurrentPhaseExportFormat");

				if (loDocXSL != null) {

					// ContentSize is truncated to an int before the test, so a size of 0.5 counts
					// as empty and no transform is applied.
					double liDouble = loDocXSL.getPropertyDoubleValue("ContentSize");
					Double loDouble = new Double(liDouble);

					int liInt = loDouble.intValue();
					if (liInt > 0 ) {
						TransportInputStream loTrStream = loDocXSL
								.getContentElement(1);

						if ( loTrStream != null && loTrStream.getContentSize() != 0) {

							// Write the XSL content to a temporary file in the destination.
							try {
							// The first content element is parsed as XML and re-serialised into a
							// temporary file in the destination, named with prefix Exp and suffix
							// xsl. RMXSLUtil takes its stylesheet from a file path.
							String lsXSL = RMUtil._writeXML(RMUtil._createXMLDoc(loTrStream));
							File loDestinationPath = new File(getDestination());
							File loFile = File.createTempFile("Exp", "xsl", loDestinationPath);
							FileWriter loWriter = new FileWriter(loFile);
							loWriter.write(lsXSL);
							loWriter.flush();
							loWriter.close();


							// Create the document for XMLExportFormat
							Document loExportXMLDocument = RMUtil
									._createXMLDoc(asExportXML);
							// The transform's result document replaces the export XML. If an
							// IOException occurs, the untransformed XML is returned instead.
							RMXSLUtil loXSLUtil = new RMXSLUtil();
							loXSLUtil.setXML(loExportXMLDocument);
							loXSLUtil.setXSL(loFile.getPath());
							Document loResu = loXSLUtil.transformToDom();
							lsReturnFormatedXML = RMUtil._writeXML(loResu);
							loWriter = null;
							loFile.delete();
						}
					catch ( IOException ex ) {

						}
					}
				  }
				}

			} catch (PropertyNotFoundException ex) {
				RMException.getRMException(1102, 40000, ex, new Object[] {
						this, ex.getMessage() });
			}
		}
		return lsReturnFormatedXML;

	}

	/**
	 * This function will return name of the file with basic filename + Date
	 * extension.
	 *
	 * @param asInitialFileName
	 *            basic file name.
	 */
	protected String getExportFileName(String asInitialFileName) {

		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] getExportFileName | asInitialFileName : < {%1} >",
						new Object[] { asInitialFileName }, 10000);
		String lsFileName = "";
		try {
			// For example, "Exp" at 14:05:09.7 gives "Exp20xxMMdd140509" followed by the
			// milliseconds and ".xml".
			SimpleDateFormat loFormatter = new SimpleDateFormat(
					RMConstants.SIMPLE_DATE_FORMAT_EXPORT);
			Date loCurrentTime = new Date(System.currentTimeMillis());
			lsFileName = asInitialFileName + loFormatter.format(loCurrentTime)
					+ ".xml";
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getExportFileName | lsFileName : < {%1} >",
					new Object[] { lsFileName }, 10000);
			return lsFileName;
		} catch (RMException rme) {
			throw RMException.getRMException(5115, 40000, rme,
					new Object[] { asInitialFileName });
		}

	}

	/**
	 * This method will return the defaults export filter XML used by Records
	 * Management for push and transfer operations.
	 */
	String getDefaultExportFilterXML() {

		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] getDefaultExportFilterXML", null, 10000);
		try {

			// The filter name is 'RMAPI_' plus this object's id. The ObjectFilter targets this
			// object's class id with OVPRecursion 2, and permissions are exported and imported.
			String lsClassID = moBaseObject.getClassId();
			String lsFilterName = "RMAPI_" + moBaseObject.getId();
			String lsOVPRecursion = "2";
			Session loSession = moBaseObject.getSession();
			// The session token is decoded into a map, and its 'userid' entry becomes
			// ExportObjectsCreatedBy.
			Map loMap = loSession.fromToken(loSession.getToken());
			String lsCreatedBy = (String) loMap.get("userid");
			String lsFilter = new StringBuilder()
					.append("<ExportImportFilter Name=\"")
					.append(lsFilterName).append("\">")
					.append("<ObjectFilter SymbolicName=\"\" Id=\"")
					.append(lsClassID).append("\" OVPRecursion=\"")
					.append(lsOVPRecursion)
					.append("\" ExportPermissions=\"True\" ImportPermissions=\"True\">")
					.append("<IncludeProperties>")
					.append("<Property Id=\"*\" SymbolicName=\"\"/>")
					.append("<Property/>").append("</IncludeProperties>")
					.append("<ExcludeProperties>")
					.append("<Property Id=\"\" SymbolicName=\"\"/>")
					.append("<Property Id=\"\" SymbolicName=\"\"/>")
					.append("</ExcludeProperties>").append("</ObjectFilter>")
					.append("<ExportOptions ExportObjectsCreatedBy=\"")
					.append(lsCreatedBy)
					.append(
							"\" ExportContentExternally=\"false\" ExportFoldersAndSubFolder=\"True\" ExportSubscriptionsOnObject=\"True\" ExportClassAndChildren=\"True\" ExportRCRsOnFolders=\"True\" ExportDocumentsInFolders=\"True\" ExportCustomObjectsInFolders=\"True\" ExportObjectMetadata=\"True\"/>")
					.append("<ImportOptions PreserveObjectIdOnImport=\"True\"/>")
					.append("</ExportImportFilter>").toString();

			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[exit]  getDefaultExportFilterXML | lsFilter : < {%1} >",
							new Object[] { lsFilter }, 10000);
			return lsFilter;
		} catch (RMException rme) {
			throw RMException.getRMException(5117, 40000, rme, null);
		}
	}

	 /**
     *  This method will return the RM Entity type of the Object being fetched.
     * @return the RMEntyType of the corresponding object.
     * @throws RMException
     */
	public int getRMEntityType() throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
			"[enter]  getRMEntityType ", null, 10000);

			int lbValue = 0;
			// A nonzero RM_ENTITY_TYPE set through setRMEntityType wins. Only when it is 0 is
			// RMEntityType read from the wrapped object, and that read is not cached.
			if (RM_ENTITY_TYPE == 0)
			{
				lbValue = ((ReadableMetadataObject)moBaseObject).getPropertyIntValue("RMEntityType");
			}
			else
			{
				lbValue = RM_ENTITY_TYPE;
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] getRMEntityType | lbValue : < " + lbValue + " >", null, 10000);
			return lbValue;
		} catch (PropertyNotFoundException e) {
			throw RMException.getRMException(1102, 40000, e, new Object[] {
					this, e.getMessage() });
		} catch ( Exception ex )
		{
			throw RMException.getRMException(5118, 40000, ex, new Object[]{getName()});
		}
	}

	/**
	 *Use this method to put a hold on the retention object.
	 * @param aoHold
	 * @throws RMException
	 */
	public void hold(Hold aoHold) throws RMException 	{
		// The localized 'manualhold' reason is used for the success audit and for every failure
		// audit.
		String lsActionReason = RMString.localize("manualhold", "Manual hold");
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] hold | aoHold : < {%1} >",
					new Object[] { aoHold }, 10000);

			// A null hold is reported as 1103 naming 'Hold'.
			if (aoHold == null) {
				RMException.getRMException(1103, 40000, null,
						new Object[] { "Hold" });
			}

			boolean lbIsHoldActive = aoHold
					.getPropertyBooleanValue("Active");

			// An inactive hold is reported as 5030.
			if (!lbIsHoldActive) {
				RMException.getRMException(5030, 40000, null,
						new Object[] { aoHold });
			}

			// The holds already linked to this object are searched by Id. A match means the hold
			// is already applied and is reported as 2001 with this object's name and the hold.
			Holds loHolds = ((HoldableObject) this).getAssociatedHolds();
			Hold loHold = (Hold) loHolds.findByProperty(
					"Id", 1,
					aoHold.getId());
			if (loHold != null) {
				RMException.getRMException(2001, 40000, null,
						new Object[] { getName(), aoHold });
			}

			RMObjectStore loObjectStore = getObjectStore();
			String lsObjectStoreID = loObjectStore.getId();
			String lsRecordKey = lsObjectStoreID + ".RMRecord";
			String lsFolderKey = lsObjectStoreID + ".RMFolder";
			String lsClassId = null;

			// Records and folders use different link classes, looked up once per store with types
			// 406 and 407 and then cached in moClassIdsMap. For any other object lsClassId stays
			// null.
			if ( this instanceof RMRecord ) {
			    lsClassId = (String)moClassIdsMap.get(lsRecordKey);
			    if ( lsClassId == null || "".equals(lsClassId))
			    {
			        lsClassId = RMUtil._getClassIDs(loObjectStore, new int[] { 406 }, false)[0];
			        moClassIdsMap.put(lsRecordKey, lsClassId);
			    }
			}
			else if ( this instanceof RMFolder )
			{
			    lsClassId = (String)moClassIdsMap.get(lsFolderKey);
                if ( lsClassId == null || "".equals(lsClassId))
                {
                    lsClassId = RMUtil._getClassIDs(loObjectStore, new int[] { 407 }, false)[0];
                    moClassIdsMap.put(lsFolderKey, lsClassId);
                }
			}

			// The new link has Head set to this entity and Tail set to the hold. unHold and
			// getAssociatedHolds read the hold back from a link's Tail.
			Properties loProperties = ObjectFactory.getProperties();

			// thisBaseObject is stored instead of the wrapper, so the link refers to the
			// underlying object.
			Property linkHead = ObjectFactory.getProperty("Head");
			linkHead.setValue(thisBaseObject());
			loProperties.add(linkHead);

			Property linkTail = ObjectFactory.getProperty("Tail");
			linkTail.setValue(aoHold.thisBaseObject());
			loProperties.add(linkTail);

			loObjectStore.createObject(lsClassId, loProperties, null);


			// loHolds was read before the link was created, so size 0 means this is the first
			// hold. Only then is OnHold set to true and PreventRMEntityDeletion set to 'Prevent
			// Delete', the latter through the path that skips vital validation.
			if (loHolds.size() == 0) {
				setHoldState(true);
				Properties loProps = ObjectFactory.getProperties();
				Property loProp = ObjectFactory.getProperty("PreventRMEntityDeletion");
				loProp.setValue("Prevent Delete");
				loProps.add(loProp);
				setPropertiesBypassValidation(loProps);
			}
			// Status 0 records success. The catch blocks below record -9999 with the same reason.
			auditHoldEvent(lsActionReason, aoHold.getName(),0);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] hold",null, 10000);
		} catch (RMException ex) {
			// InsufficientPermissionException maps to 5219. RMException and every other exception
			// map to 5220, with the hold name and this object's name.
			auditHoldEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(5220, 40000, ex, new Object[] {
					aoHold.getName(), getName() });
		} catch (InsufficientPermissionException ex) {
			auditHoldEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(5219, 40000, ex, new Object[] {
					aoHold.getName(), getName() });
		} catch (Exception ex) {
			auditHoldEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(5220, 40000, ex, new Object[] {
					aoHold.getName(), getName() });
		}

	}

	private void setHoldState(boolean abOnHold) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] setHoldState | abOnHold : < " + abOnHold + " >",
				null, 10000);
		// Writes only OnHold. The call below dispatches to this class's setProperties, so vital
		// validation and batch suspension apply to it.
		Properties loProperties = ObjectFactory.getProperties();
		Property loPropOnHold = ObjectFactory.getProperty("OnHold");
		loPropOnHold.setValue(abOnHold);
		loProperties.add(loPropOnHold);
		((WriteableMetadataObject) this).setProperties(loProperties);
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setHoldState", null,
				10000);

	}

	/**
	 * Remove the RMRetention hold object specified by aoHold from the retention object.
	 *
	 * @param aoHold
	 *            Hold
	 * @exception RMException
	 * @throws RMException
	 */
	public void unHold(Hold aoHold) throws RMException 	{
		// The localized 'manualremovehold' reason is shared by the success and failure audits.
		String lsActionReason = RMString.localize("manualremovehold", "Manual remove hold");
		try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] unHold",null, 10000);

			if (aoHold == null) {
				RMException.getRMException(1103, 40000, null,
						new Object[] { "Hold" });
			}

			// Holds holds Link values, and each link's Tail is the hold object that is compared
			// with aoHold.
			Values loValues = (Values) getPropertyValuesValue("Holds");

			String[] props=new String[]{ "PreventRMEntityDeletion"};

			RMObjectStore loRMObjectStore = getObjectStore();

			String lsObjectStoreId = loRMObjectStore.getId();
			String lsClassId = getClassId();
			// Cache key of store id, a dot and this object's class id, so objects of different
			// classes can have different defaults.
			String lsKey = lsObjectStoreId + "." + lsClassId;
			String lsVal = (String)moPreventDeletionMap.get(lsKey);

			// On a miss, the default of PreventRMEntityDeletion is read from this class's
			// description, loaded as object type 25, and stored in moPreventDeletionMap.
			if ( lsVal == null || "".equals(lsVal) )
			{
			    ClassDescription loClassDescription = (ClassDescription) loRMObjectStore
			            .getObject(25, lsClassId);

			    PropertyDescriptions loPropDescs = loClassDescription.getPropertyDescriptions(props);

			    PropertyDescription loPropDesc = (PropertyDescription) loPropDescs.get(0);

			    lsVal = loPropDesc
					.getPropertyStringValue("PropertyDefaultString");
			    moPreventDeletionMap.put(lsKey, lsVal);
			}

			// Every link whose Tail id equals the given hold's id is processed, so duplicate links
			// to the same hold are all removed.
			for (Iterator loIterator = loValues.iterator(); loIterator.hasNext();) {
				Value loValue = (Value) loIterator.next();
				Link loLink = (Link) loValue.getValue();
				BaseObject loHold = (CustomObject) loLink
						.getPropertyValue("Tail");

				if (loHold.getId().equals(aoHold.getId())) {

					// For a dynamic hold, the hold's ConditionXML is searched for the SQL of this
					// entity's aggregation. RecordCategory, RecordFolder and Volume are chosen by
					// interface, and a RecordInfo keeps RecordInfo with base type 1. Other objects
					// fall back on RMEntityType 101, 102, 103 or 300; any other type keeps
					// RecordInfo with base type 2.
					boolean lbDynamicHold = loLink.getPropertyBooleanValue("IsDynamicHold");
					if ( lbDynamicHold )
					{						
						String lsConditionXML = aoHold.getPropertyStringValue("ConditionXML");
						String lsAggregation = "RecordInfo";
						int liBaseType = 2;
						if ( this instanceof RecordCategory )
						{
							lsAggregation = "RecordCategory";
						}
						else if ( this instanceof RecordFolder )
						{
							lsAggregation = "RecordFolder";
						}
						else if ( this instanceof Volume )
						{
							lsAggregation = "Volume";
						}
						else if ( this instanceof RecordInfo  )
						{
							liBaseType = 1;						
						}
						else
						{
							switch ( getRMEntityType() )
							{
							case 101:
								lsAggregation = "RecordCategory";
								break;
							case 102:
								lsAggregation = "RecordFolder";
								break;
							case 103:
								lsAggregation = "Volume";
								break;
							case 300:
								liBaseType = 1;
								break;
							}
						}
						// A condition with no SQL for this aggregation leaves lsSql null, and the
						// link is then deleted without a match check.
						String lsSql = getSqlQueryFromConditionXML(lsConditionXML,lsAggregation);
						if ( lsSql != null)
						{
							// The condition's text after its first 'from', found ignoring case, is
							// reused with an extra id filter. For example, 'select x from Volume
							// where A=1' becomes 'Select Volume.[Id] from  Volume where A=1 and
							// Volume.id = ' followed by this object's id.
							int liFrom = lsSql.toLowerCase().indexOf("from");
							if ( liFrom != -1 )
							{
								String lsFromClause = lsSql.substring(liFrom + 4);
								// A dynamic hold still matching this object cannot be removed.
								String lsResultSet = RMUtil._getResultSet(getObjectStore(), "Select " + lsAggregation + ".[Id] from " + lsFromClause + " and " + lsAggregation + ".id = " + getId(),liBaseType, 1);
								// A nonzero count means the condition still selects this object.
								int liCount = RMUtil._getCountFromSingleObjectType(lsResultSet);
								if ( liCount != 0 )
								{
									throw RMException.getRMException(4556, 40000, null,
										new Object[] { getName() });
								}

							}


						}
					}

					// loValues was read before the delete, so size 1 means the removed link was
					// the only hold. OnHold then returns to false and PreventRMEntityDeletion to
					// the cached class default.
					loLink.delete();
					if (loValues.size() == 1) {
						setHoldState(false);
						Properties loProps = ObjectFactory.getProperties();
						Property loProp = ObjectFactory.getProperty("PreventRMEntityDeletion");
						loProp.setValue(lsVal);
						loProps.add(loProp);
						setPropertiesBypassValidation(loProps);
					}
					auditUnholdEvent(lsActionReason, aoHold.getName(),0);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] unHold",null, 10000);
		} catch (PropertyNotFoundException ex) {
			// Failures are audited with -9999. A missing property is reported as 1102,
			// insufficient permission as 5244 without the cause, and anything else as 5120.
			auditUnholdEvent(lsActionReason, aoHold.getName(), -9999);
			RMException.getRMException(1102, 40000, ex, new Object[] {
					this, ex.getMessage() });
		} catch (InsufficientPermissionException ceException) {
			auditUnholdEvent(lsActionReason, aoHold.getName(), -9999);
			throw RMException.getRMException(5244, 40000, null,
					new Object[] { aoHold.getName() });
		} catch (Exception ex) {
			auditUnholdEvent(lsActionReason, aoHold.getName(), -9999);
			throw RMException.getRMException(5120, 40000, ex,
					new Object[] { aoHold.getName() });
		}

	}

	/**
	 * Returns true if the ReadableMetadataObject is on hold.
	 *
	 * @exception RMException
	 * @return boolean
	 * @throws RMException
	 */
	protected boolean checkOnHold(ReadableMetadataObject aoReadableMetadataObject)
			throws RMException {
		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter]  checkOnHold | aoReadableMetadataObject : < {%1} >",
							new Object[] { aoReadableMetadataObject },
							10000);
			// On hold means the Holds list is non-null and non-empty. Whether a hold is Active is
			// not checked here, unlike in the hold check of initiateDisposition(VWSession).
			boolean lbOnHold = false;
			Values loValues = (Values) aoReadableMetadataObject
					.getPropertyValuesValue("Holds");
			if (loValues != null && loValues.size() != 0) {
				lbOnHold = true;
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  checkOnHold | lbOnHold : < " + lbOnHold + " >",
					null, 10000);
			return lbOnHold;
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex,
					new Object[] { this, ex.getMessage() });
		}
	}

	/**
	* Returns true if this RMObject is on Hold.
	 *
	 * @exception RMException
	 * @return boolean
	 * @throws RMException
	 */
	public boolean isOnHold(boolean abCheckParents) throws RMException {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] isOnHold | abCheckParents : < " + abCheckParents
							+ " >", null, 10000);
			boolean lbOnHold = false;
			// This object's own holds are checked first. Parents are asked only when it has none
			// and abCheckParents is true, which requires this object to be a HoldableObject.
			lbOnHold = checkOnHold(this);

			if (!lbOnHold) {
				// Passing false limits the answer to links on this object alone.
				if (abCheckParents) {
					lbOnHold = ((HoldableObject) this).isAnyParentOnHold();
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  isOnHold | lbOnHold : < " + lbOnHold + " >",
					null, 10000);
			return lbOnHold;
		} catch (RMException ex) {
			throw RMException.getRMException(5121, 40000, ex,
					new Object[] { this.getName() });
		} catch(Exception ex ) {
			throw RMException.getRMException(5121, 40000, ex, new Object[]{this.getName()});
		}
	}

	/**
     * Returns all RMHolds associated with the RMObject.
     *
     * @exception RMException
     * @return Holds
     * @throws RMException
     */
    public Holds getAssociatedHolds() throws RMException
    {
    	try {
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedHolds ", null, 10000);
			// A non-holdable object gets an empty collection rather than an error.
			Holds loHolds = new RMCollection();

			if (this instanceof HoldableObject)
			{
				Values loValues = (Values) ((ReadableMetadataObject) this).getPropertyValuesValue("Holds");
				Link loHoldLink = null;
				CustomObject loHold = null;
				Value loValue = null;
				for (Iterator loIterator = loValues.iterator(); loIterator.hasNext();) {
					loValue = (Value) loIterator.next();
					loHoldLink = (Link) loValue.getValue();
					try
					{
						// Each link's Tail is wrapped in HoldImpl. A link with a null or missing
						// Tail is skipped instead of failing the whole call.
						loHold = (CustomObject) loHoldLink.getPropertyValue("Tail");
						if (loHold != null)
						{
							loHolds.add(new HoldImpl(loHold));
						}
					}
					catch ( PropertyNotFoundException ex1 ){
						// Hold was not found.
					}
				}
			}

			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  getAssociatedHolds | loHolds : < {%1} >",
					new Object[] { loHolds }, 10000);
			return loHolds;
		} catch (PropertyNotFoundException ex) {
			throw RMException.getRMException(1102, 40000, ex, new Object[]{this, ex.getMessage()});
		} catch ( Exception ex )
		{
			throw RMException.getRMException(5122, 40000, ex, null);
		}
    }

	/**
	 * Checks that the current phase is due and in status 2. It then either stores
	 * aoNewPhaseExeDate as the next execution date with status 1 (when abTriggerNextPhase is
	 * false), or marks the phase done with status 3 and asks the schedule to trigger the next
	 * phase. A missing cutoff date is recalculated first, after recalculatephaseretention is set
	 * to 3 when not triggering.
	 */
	public void completePhaseExecution(Date aoNewPhaseExeDate, boolean abTriggerNextPhase) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] completePhaseExecution | aoNewPhaseExeDate : < {%1} >, abTriggerNextPhase : < "+abTriggerNextPhase+" >", new Object[]{aoNewPhaseExeDate}, 10000);
		boolean lbExceptionOccurred = false;		
		try
		{
			// Only CutoffDate is fetched in this call. The execution date and status are read
			// separately below.
			Properties loPhaseProperties = this.getProperties(new String[]{"CutoffDate"});
			Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
			if(loCuttOffDate == null)
			{
				if(!abTriggerNextPhase)
				{
					Properties loProperties = ObjectFactory.getProperties();
					Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
					loReCalculatePhaseRetention.setValue(3);
					loProperties.add(loReCalculatePhaseRetention);
					((WriteableMetadataObject)this).setProperties(loProperties);
				}
				this.recalculateCuttOff();
			}
			// Now is taken once, so all comparisons below use the same instant.
			Date loCurrDate =  new Date();
			Date loCurrentExeDate = getPropertyDateValue("CurrentPhaseExecutionDate");
			Date loCPEDate=loCurrentExeDate ;
			int liCPEStatus = getPropertyIntValue("CurrentPhaseExecutionStatus");
			// Status and date checks run before the reopen check, so a phase that is not due is
			// reported before a reopened container is.
			this.validatePhaseCompletion(loCPEDate, liCPEStatus);
			
			// Any object that is not a RecordInfo and has a ReOpenedDate is reported as 3023.
			if(!(this instanceof RecordInfo))
			{
				Date loReOpenDate= getPropertyDateValue("ReOpenedDate");
				if(loReOpenDate != null)
				{
					RMException.getRMException(3023,40000,null,new Object[]{getName()});
				}
			}

			// When triggering, the next phase fires if the new date is before the stored date,
			// equal to it, or not after now. Dates after now are reported by validateNewPhaseDate.
			// For example, a stored day 1, a new day 20 and today day 25: day 20 is not before day
			// 1 but is before today, so it triggers.
			if(abTriggerNextPhase)
			{
				this.validateNewPhaseDate(aoNewPhaseExeDate);
				if(aoNewPhaseExeDate.before(loCPEDate))//if new EDate is less than prev EDate, then call next sweep
				{
					
					setCurrentPhasedate(aoNewPhaseExeDate, 3);
					triggerNextPhase();
				}
				else 
				{	
					// A new date later than both the stored date and now reaches none of these
					// branches, so the status and date stay unchanged.
					if(loCPEDate.equals(aoNewPhaseExeDate)||(aoNewPhaseExeDate.before(loCurrDate))||aoNewPhaseExeDate.equals(loCurrDate)) //call next sweep if either dates match or new date is less than system date.
					{	
						setCurrentPhasedate(aoNewPhaseExeDate, 3);
						triggerNextPhase();
					}
				}
			}
			else
			{
				setCurrentPhasedate(aoNewPhaseExeDate, 1);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] completePhaseExecution ", null, 10000);
		}
		catch(RMException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		catch(PropertyNotFoundException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(1102, 40000, loEx,new Object[]{this,loEx.getMessage()});
		}
		catch(Exception loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		finally
		{
			// The rollback to status 1 runs in finally only when a catch set the flag, so a
			// successful completion keeps the new status.
			if(lbExceptionOccurred)
			{
				rollback_currPhExecStatus();
			}		
		}
	}
	
	/**
	 * Completes phase execution. If abTriggerNextPhase is false, the new date is stored as the current
	 * phase execution date with a pending status; otherwise the phase is completed and the next phase triggered.
	 * 
	 * @param aoNewPhaseExeDate
	 * @throws RMException
	 */
	public void completePhaseExecution(Date aoNewPhaseExeDate, boolean abTriggerNextPhase, boolean abHasCutOfAction) throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] completePhaseExecution | aoNewPhaseExeDate : < {%1} >, abTriggerNextPhase : < "+abTriggerNextPhase+" >", new Object[]{aoNewPhaseExeDate}, 10000);
		boolean lbExceptionOccurred = false;		
		try
		{
			// With a cutoff action, the same checks and date logic as the two-argument overload
			// run. CutoffDate, CurrentPhaseExecutionDate and CurrentPhaseExecutionStatus are read
			// in one fetch, at indexes 0, 1 and 2.
			if(abHasCutOfAction)
			{
				// The index order of the get calls below follows this name array. Changing one
				// requires changing the other.
				Properties loPhaseProperties = this.getProperties(new String[]{"CutoffDate", "CurrentPhaseExecutionDate", "CurrentPhaseExecutionStatus"});
				Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
				if(loCuttOffDate == null)
				{
					if(!abTriggerNextPhase)
					{
						Properties loProperties = ObjectFactory.getProperties();
						Property loReCalculatePhaseRetention = ObjectFactory.getProperty("recalculatephaseretention");
						loReCalculatePhaseRetention.setValue(3);
						loProperties.add(loReCalculatePhaseRetention);
						((WriteableMetadataObject)this).setProperties(loProperties);
					}
					// Always true at this point because the enclosing branch already requires
					// abHasCutOfAction.
					if(abHasCutOfAction)
						this.recalculateCuttOff();
				}
				Date loCurrDate =  new Date();
				Date loCPEDate= ((Property)loPhaseProperties.get(1)).getDateValue() ;
				int liCPEStatus = ((Property)loPhaseProperties.get(2)).getIntValue();
				this.validatePhaseCompletion(loCPEDate, liCPEStatus);

				if(!(this instanceof RecordInfo))
				{
					Date loReOpenDate= getPropertyDateValue("ReOpenedDate");
					if(loReOpenDate != null)
					{
						RMException.getRMException(3023,40000,null,new Object[]{getName()});
					}
				}

				if(abTriggerNextPhase)
				{
					this.validateNewPhaseDate(aoNewPhaseExeDate);
					if(aoNewPhaseExeDate.before(loCPEDate))//if new EDate is less than prev EDate, then call next sweep
					{
						
						setCurrentPhasedate(aoNewPhaseExeDate, 3);
						triggerNextPhase();
					}
					else 
					{	
						if(loCPEDate.equals(aoNewPhaseExeDate)||(aoNewPhaseExeDate.before(loCurrDate))||aoNewPhaseExeDate.equals(loCurrDate)) //call next sweep if either dates match or new date is less than system date.
						{	
							setCurrentPhasedate(aoNewPhaseExeDate, 3);
							triggerNextPhase();
						}
					}
				}
				else
				{
					setCurrentPhasedate(aoNewPhaseExeDate, 1);
				}
			}
			else
			{
				// Without a cutoff action, the cutoff recalculation and the phase date and status
				// checks are skipped. Only reopened containers are refused, and triggering only
				// requires the new date not to be after now.
				if(!(this instanceof RecordInfo))
				{
					Date loReOpenDate= getPropertyDateValue("ReOpenedDate");
					if(loReOpenDate != null)
					{
						RMException.getRMException(3023,40000,null,new Object[]{getName()});
					}
				}

				// The stored execution date plays no part here. For example, a new date of
				// yesterday always triggers, whatever date was stored.
				if(abTriggerNextPhase)
				{
					Date loCurrDate =  new Date();
					if((aoNewPhaseExeDate.before(loCurrDate))||aoNewPhaseExeDate.equals(loCurrDate)) //call next sweep if new date is not after system date.
					{	
						setCurrentPhasedate(aoNewPhaseExeDate, 3);
						triggerNextPhase();
					}
				}
				else
				{
					setCurrentPhasedate(aoNewPhaseExeDate, 1);
				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] completePhaseExecution ", null, 10000);
		}
		catch(RMException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		catch(PropertyNotFoundException loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(1102, 40000, loEx,new Object[]{this,loEx.getMessage()});
		}
		catch(Exception loEx)
		{
			lbExceptionOccurred = true;
			RMException.getRMException(5134, 40000, loEx,new Object[]{getName()});
		}
		finally
		{
			if(lbExceptionOccurred)
			{
				rollback_currPhExecStatus();
			}		
		}
	}
	
	/**
	 * The checks form an else-if chain, so only the first failing rule is reported: a null date
	 * gives 5041, a future date 4201, and a status other than 2 gives 4239.
	 */
	void validatePhaseCompletion(Date aoCPEDate, int aiCPEStatus)
	{
		if(aoCPEDate == null)
		{
			RMException.getRMException(5041, 40000, null,new Object[]{getName()});
		}

		else if(aoCPEDate.after(new Date()))
		{
			RMException.getRMException(4201, 40000, null,new Object[]{getName()});
		}
		else if(aiCPEStatus != 2)
		{
			RMException.getRMException(4239, 40000, null,null);
		}
	}
	
	/**
	 * A null date gives 5040 and a date after now gives 4202. Today and any past date pass.
	 */
	void validateNewPhaseDate(Date aoNewPhaseExeDate)
	{
		if(aoNewPhaseExeDate == null)
		{
			RMException.getRMException(5040, 40000, null, null);
		}
		else if(aoNewPhaseExeDate.after(new Date()))
		{
			RMException.getRMException(4202, 40000, null,null);
		}
	}
	
	/**
	 * Status 1 stores aoDate as CurrentPhaseExecutionDate when it is not null. Status 3 clears
	 * that date and stamps CurrentPhaseDecisionDate with now. Every change is sent in a single
	 * setProperties call at the end.
	 */
	private void setCurrentPhasedate(Date aoDate, int aiWFStatus)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setCurrentPhasedate | aoDate : < {%1} >, aiWFStatus : < "+aiWFStatus+" >", new Object[]{aoDate}, 10000);
		try
		{
			Properties loProperties = ObjectFactory.getProperties();
			Property loCPEStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
			loCPEStatus.setValue(aiWFStatus);
			loProperties.add(loCPEStatus);
			
			if(aiWFStatus == 1 && aoDate != null)
			{
				Property loCPEDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
				loCPEDate.setValue(aoDate);
				loProperties.add(loCPEDate);
			}
			if(aiWFStatus == 3)
			{
				Property loCPEDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
				loCPEDate.setValue((Date)null);
				loProperties.add(loCPEDate);
			}
			// CurrentActionType is read from the stored object before the write, so the close and
			// cutoff decisions use the action of the phase being completed.
			Properties loProps = this.getProperties(new String[]{"CurrentActionType","CutoffDate"});		
			int liCAType = ((Property)loProps.get(0)).getIntValue();
			// When completing (status 3) an action of type 6, an open ClosableObject is closed and
			// CutoffDate is set to aoDate.
			if(aiWFStatus == 3 && liCAType== 6)
			{
				if(this instanceof ClosableObject)
				{
					if(!((ClosableObject)this).isClosed(false))
					{
						// Implementation type 602, which the 'PRO-2002' configuration maps to,
						// skips the automatic close.
						if(getRMImplementationType() != 602)
							((ClosableObject)this).close("Closed by sweep");
					}
				}
				((Property)loProps.get(1)).getDateValue();
				Property loPropCutOffDate = ObjectFactory.getProperty("CutoffDate");
				loPropCutOffDate.setValue(aoDate);
				loProperties.add(loPropCutOffDate);
			}
			
			// The decision date is the moment of completion, not aoDate.
			if(aiWFStatus == 3)
			{
				Property loPropCPDDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
				loPropCPDDate.setValue(new Date());
				loProperties.add(loPropCPDDate);
			}
			((WriteableMetadataObject)this).setProperties(loProperties);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setCurrentPhasedate ", null, 10000);
		}
		catch(PropertyNotFoundException loEx)
		{
			RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}			
	}
	
	private void triggerNextPhase() throws RMException
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] triggerNextPhase ", null, 10000);
		DispositionSchedule loSchedule = null;
		loSchedule = getAssociatedSchedule();
		// An entity without a schedule is left as it is, with no error reported.
		if(loSchedule != null)
		{
			loSchedule.triggerNextPhase(this);
		}
		LoggingUtil.setLoggerMessage(moRMLogger, "[exit] triggerNextPhase ", null, 10000);
	}
	
	private DispositionSchedule getAssociatedSchedule() throws RMException
	{

		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedSchedule ", null, 10000);
			// The schedule is found through the entity named in CutoffInheritedFrom, not through
			// this object's own DisposalSchedule.
			String loStr = getPropertyStringValue("CutoffInheritedFrom");
			int liType = getObjectStore().getRMEntityType(loStr);
			// The RM entity type looked up in the store picks the class used to load that entity.
			// The entity must implement DispositionAllocatableObject.
			DispositionAllocatableObject loObject = (DispositionAllocatableObject)this.getObjectStore().getObject(liType, loStr);
				
			DispositionSchedule loSchedule = loObject.getAssociatedDisposalSchedule();
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedSchedule | loSchedule : < "+loSchedule+" >", null, 10000);
			return loSchedule;
		}
		catch(PropertyNotFoundException loEx)
		{
			throw RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}
	}
	 
	/**
     * Removes duplicate IsVitalRecord property from properties and returns the properties as a name-value map.
	 */
	protected Map getPropertiesMap(Properties aoProp)
	{
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertiesMap |  aoProp : < {%1} >", new Object[]{aoProp}, 10000);
		Map loMap = new HashMap();
		// A null argument is replaced by an empty Properties, which gives an empty map.
		if(null == aoProp)
		{
			aoProp = ObjectFactory.getProperties();
		}
		int liPropSize = aoProp.size();
		int propertyToRemove = -1;
		for(int liCount=0; liCount<liPropSize; liCount++)
		{
			Property loProperty = (Property)aoProp.get(liCount);
			// A second or later IsVitalRecord entry stays out of the map, so the first value wins.
			// The index of the last such duplicate is then removed from aoProp itself. For
			// example, [IsVitalRecord=true, Name, IsVitalRecord=false] maps to true and drops the
			// third entry.
			if("IsVitalRecord".equals(loProperty.getName()) && loMap.containsKey(loProperty.getName())) 
			{
				propertyToRemove = liCount;
			}
			else
			{
				loMap.put(loProperty.getName(), loProperty.getValue());
			}
		}
		// Only one index is removed, so with three IsVitalRecord entries the middle one stays in
		// aoProp.
		if(propertyToRemove >=0)
			aoProp.remove(propertyToRemove);
		LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getPropertiesMap |  loMap : < {%1} >", new Object[]{loMap}, 10000);
		return loMap;
	}

	/**
	 * Validates the given vital properties and applies them to this object.
	 * 
	 * @param aoProperties
	 *            - vital properties to set
	 */
	public void setVital(Properties aoProperties) throws RMException
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] setVital |  aoProperties : < {%1} >", new Object[]{aoProperties}, 10000);
			// Null or empty properties are reported as 5067.
			if(aoProperties == null || (aoProperties.size() == 0))
			{
				RMException.getRMException(5067,40000,null,null);
			}
			// Validation may append VitalRecordDeclareDate and VitalWorkflowStatus to the caller's
			// Properties before they are written.
			validateVitalproperties(aoProperties);
			((WriteableMetadataObject)this).setProperties(aoProperties);
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] setVital ", null, 10000);
		}
		catch (RMException loEx)
		{
			RMException.getRMException(5135,40000,loEx,new Object[] {this.getName()});
		}
		catch(Exception loEx)
		{
			RMException.getRMException(5135,40000,loEx,new Object[] {this.getName()});
		}
	}

	/**
	 * Updates vital status for object
	 * @param aoVitalReviewDate - review date
	 * @param aoCurrVitalReviewDate - current review date
	 */
	public void updateVitalStatus(Date aoVitalReviewDate, Date aoCurrVitalReviewDate)
	{
		try
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updateVitalStatus  | aoVitalReviewDate : < {%1} >, aoNextVitalReviewDate : < {%2} > ", new Object[]{aoVitalReviewDate, aoCurrVitalReviewDate}, 10000);
			// The workflow status is read even for objects that are not vital, so a missing
			// property fails the whole call with 1102.
			int loVitalWorkflowStatus =getPropertyIntValue("VitalWorkflowStatus");
			// Runs only for vital objects or objects with VitalWorkflowStatus 2, and the branch
			// always ends by setting VitalWorkflowStatus to 3.
			if(isVital() || loVitalWorkflowStatus==2)
			{
				Properties loProperties = ObjectFactory.getProperties();
				if(aoCurrVitalReviewDate != null)
				{
					Property loVRDateProp = ObjectFactory.getProperty("VitalRecordReviewDate");
					loVRDateProp.setValue(aoCurrVitalReviewDate);
					loProperties.add(loVRDateProp);
					Properties loVitalProperties = this.getProperties(new String[]{"VitalRecordNextReviewDate"});
					Date loNextReviewDate = ((Property)loVitalProperties.get(0)).getDateValue();
					// The next review date is pushed forward only when the new review date is
					// later. For example, a next review on day 10 and a review done on day 15
					// moves the next review to day 15, while a review on day 5 leaves day 10.
					if(aoCurrVitalReviewDate.after(loNextReviewDate))
					{
						Property loVRNextDateProperty = ObjectFactory.getProperty("VitalRecordNextReviewDate");
						loVRNextDateProperty.setValue(aoCurrVitalReviewDate);
						loProperties.add(loVRNextDateProperty);
					}
				}
				// Status 3 is the value that executeVital treats as a request to recompute the
				// review dates.
				Property loVRWorkFlowStatusProperty = ObjectFactory.getProperty("VitalWorkflowStatus");
				loVRWorkFlowStatusProperty.setValue(3);
				loProperties.add(loVRWorkFlowStatusProperty);
				
				((WriteableMetadataObject)this).setProperties(loProperties);
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updateVitalStatus", null, 10000);
		}
		catch(PropertyNotFoundException loEx)
		{
			RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}
		catch (Exception loEx)
		{
			RMException.getRMException(5136,40000,loEx,new Object[] {this.getName()});
		}
	}
		
	/**
	 * Invoked when the vital sweep runs. Calculates the review and next review dates
	 * and sets the vital workflow status.
	 * @throws RMException
	 */
	public void executeVital() throws RMException
	{
		try 
		{
			LoggingUtil.setLoggerMessage(moRMLogger, "[enter] executeVital ", null, 10000);
			// The fetch order fixes the indexes used below: 0 status, 1 sweep date, 2 review date,
			// 3 next review date, 4 trigger.
			Properties loVitalProperties = this.getProperties(new String[]{"VitalWorkflowStatus", "VitalSweepDate",
					"VitalRecordReviewDate","VitalRecordNextReviewDate","VitalRecordDisposalTrigger"});
						
			// Only vital objects are processed. For others the method only logs.
			if(isVital())
			{				
				int loVitalWorkStatus = ((Property)loVitalProperties.get(0)).getIntValue();
				Date loVitalSweepDate = ((Property)loVitalProperties.get(1)).getDateValue();
				
				/* Get the property details of the disposition trigger: last modified, date and time, cycle periods. */
				CustomObject loVitalTrigger = (CustomObject)((Property)loVitalProperties.get(4)).getValue();
				Properties loPropertiesVitalTrigger = loVitalTrigger.getProperties(new String[]{"DateLastModified", "DateTime", "CycleYears", "CycleMonths", "CycleDays"});

				Date loDipTriLastMod = ((Property)loPropertiesVitalTrigger.get(0)).getDateValue();
				Date loDateTime = ((Property)loPropertiesVitalTrigger.get(1)).getDateValue();
				// Negative cycle values are clamped to 0. A trigger whose years, months and days
				// are all 0 is reported as 5059.
				int liCycleYears = (((Property)loPropertiesVitalTrigger.get(2)).getIntValue()<0)? 0 : ((Property)loPropertiesVitalTrigger.get(2)).getIntValue();
				int liCycleMonths = (((Property)loPropertiesVitalTrigger.get(3)).getIntValue()<0)? 0 : ((Property)loPropertiesVitalTrigger.get(3)).getIntValue();
				int liCycleDays = (((Property)loPropertiesVitalTrigger.get(4)).getIntValue()<0)? 0 : ((Property)loPropertiesVitalTrigger.get(4)).getIntValue();

				if(liCycleYears <=0 && liCycleMonths <= 0 && liCycleDays <= 0)
				{
					RMException.getRMException(5059,40000,null,new Object[]{loVitalTrigger.getName()});
				}

				Date loReviewDate = ((Property)loVitalProperties.get(2)).getDateValue();
				Date loNextReviewDate = ((Property)loVitalProperties.get(3)).getDateValue();
				
				// The time of day is cleared on a clone, because settingTimeComponentasZero
				// changes the Date it is given.
				Date loDateTimeWithZeroTimeComponent = (Date)loDateTime.clone();
				loDateTimeWithZeroTimeComponent = settingTimeComponentasZero(loDateTimeWithZeroTimeComponent);
					
				/*
				 * Disposition trigger modified since the last vital sweep, or the review
				 * was completed: recalculate the review dates.
				 */
				if(!loDipTriLastMod.equals(loVitalSweepDate) || loVitalWorkStatus==3)
				{
					// On the first run there is no next review date. If the declaration day is
					// after the trigger's start day, the review date becomes the first cycle date
					// after the declaration; otherwise it is the trigger's DateTime itself.
					if(loNextReviewDate == null)
					{
				
						Date loVitalDeclareDate = this.getPropertyDateValue("VitalRecordDeclareDate");
						Date loVitalDeclareDateWithZeroTimeComponent = null;
						if(loVitalDeclareDate != null)
							loVitalDeclareDateWithZeroTimeComponent = settingTimeComponentasZero((Date)loVitalDeclareDate.clone());
						// The day comparison ignores time of day, but calculatedLaunchDate
						// receives the original declaration date with its time.
						if(loVitalDeclareDate!=null && loVitalDeclareDateWithZeroTimeComponent.after(loDateTimeWithZeroTimeComponent))
						{	
							loReviewDate = calculatedLaunchDate(loVitalDeclareDate,loDateTime,liCycleDays,liCycleMonths, liCycleYears,1);
						}
						else
						{
							loReviewDate = loDateTime;
						}							
					}
					else
					{
						// On later runs the stored next review date is promoted to the review
						// date.
						loReviewDate = loNextReviewDate;
					}
					// The next review is the first cycle date strictly after the review date,
					// counted from the trigger's DateTime. For example, a trigger at S with a
					// 1-year cycle and a review at S plus 1 year gives S plus 2 years.
					loNextReviewDate = calculatedNextLaunchDate(loReviewDate, loDateTime, liCycleDays,liCycleMonths, liCycleYears,1);

					Properties loProperties = ObjectFactory.getProperties();
					// VitalSweepDate stores the trigger's DateLastModified, so the next sweep
					// recalculates only if the trigger changes again or the workflow status is 3.
					Property loVitalSweepProperty = ObjectFactory.getProperty("VitalSweepDate");
					loVitalSweepProperty.setValue(loDipTriLastMod);
					loProperties.add(loVitalSweepProperty);
					
					Property loVRRProperty = ObjectFactory.getProperty("VitalRecordReviewDate");
					loVRRProperty.setValue(loReviewDate);
					loProperties.add(loVRRProperty);
					Property loNextVRRProperty = ObjectFactory.getProperty("VitalRecordNextReviewDate");
					loNextVRRProperty.setValue(loNextReviewDate);
					loProperties.add(loNextVRRProperty);
					Property loNextVWfStatus = ObjectFactory.getProperty("VitalWorkflowStatus");
					loNextVWfStatus.setValue(1);
					loProperties.add(loNextVWfStatus);
					((WriteableMetadataObject)this).setProperties(loProperties);
					// After the write, 3067 is passed to getRMException with 20000 instead of the
					// 40000 used elsewhere in this class.
					RMException.getRMException(3067, 20000, null, new Object[]{getName()});

				}
			}
			LoggingUtil.setLoggerMessage(moRMLogger, "[exit] executeVital ", null, 10000);
		}
		catch(RMException loEx)
		{
			RMException.getRMException(4515, 40000, loEx, new Object[]{getName()});
		}
		catch (PropertyNotFoundException loEx) 
		{
			RMException.getRMException(1102, 40000, loEx, new Object[]{this, loEx.getMessage()});
		}
		catch (Exception loEx)
		{
			RMException.getRMException(4515, 40000, loEx, new Object[]{getName()});
		}
	}

    /**
     * Checks incoming vital properties together with the entity's stored values. Setting
     * IsVitalRecord to true needs a disposal trigger of EventType 1 or 4 and a review action of
     * ActionType 7, and appends VitalRecordDeclareDate set to now and VitalWorkflowStatus 1. When
     * IsVitalRecord is not supplied but the entity is already vital, the same trigger and action
     * rules apply. Setting it to false checks nothing.
     */
    void validateVitalproperties(Properties aoProperties)
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateVitalproperties (Properties) | aoProperties : < {%1} >", new Object[] {
            aoProperties
        }, 10000);
        // The map also removes a duplicate IsVitalRecord entry from aoProperties as a side effect.
        Map loMapProps = getPropertiesMap(aoProperties);
        boolean lbIsVitalRecord = false;
        Object loIsVitalRecodMap = loMapProps.get("IsVitalRecord");
        boolean lbIsVitalOnEntity = false;
        try
        {
            if(loIsVitalRecodMap != null)
                lbIsVitalRecord = ((Boolean)loMapProps.get("IsVitalRecord")).booleanValue();
            // Classification schemes and instances without a wrapped object never read stored
            // values, so their checks rely only on the incoming map.
            if(moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                lbIsVitalOnEntity = getPropertyBooleanValue("IsVitalRecord");
            // Passing true to the private overload applies the trigger and action rules before the
            // two tracking properties are appended.
            if(lbIsVitalRecord)
            {
                validateVitalproperties(loMapProps, true);
                Property loProperty = ObjectFactory.getProperty("VitalRecordDeclareDate");
                loProperty.setValue(new Date());
                aoProperties.add(loProperty);
                Property loPropertyWorkFlowstatus = ObjectFactory.getProperty("VitalWorkflowStatus");
                loPropertyWorkFlowstatus.setValue(Integer.valueOf(1));
                aoProperties.add(loPropertyWorkFlowstatus);
            } else
            if(loIsVitalRecodMap == null && lbIsVitalOnEntity)
            {
                // A trigger key present with a null value is treated as an explicit clear and is
                // not filled from the entity, so it is reported as 4508.
                CustomObject loVitalTrigger = (CustomObject)loMapProps.get("VitalRecordDisposalTrigger");
                // The stored trigger is consulted only when the key is absent from the incoming
                // changes.
                if(loVitalTrigger == null && !loMapProps.containsKey("VitalRecordDisposalTrigger") && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loVitalTrigger = (CustomObject)getPropertyValue("VitalRecordDisposalTrigger");
                if(loVitalTrigger == null)
                {
                    RMException.getRMException(4508, 40000, null, null);
                } else
                {
                    // Trigger EventType must be 1 or 4, otherwise 4509.
                    int liTriggerType = loVitalTrigger.getPropertyIntValue("EventType");
                    if(liTriggerType != 1 && liTriggerType != 4)
                        RMException.getRMException(4509, 40000, null, null);
                }
                CustomObject loAction = (CustomObject)loMapProps.get("VitalRecordReviewAction");
                if(loAction == null && !loMapProps.containsKey("VitalRecordReviewAction") && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loAction = (CustomObject)getPropertyValue("VitalRecordReviewAction");
                if(loAction == null)
                {
                    RMException.getRMException(4510, 40000, null, null);
                } else
                {
                    // The review action must have ActionType 7, otherwise 4511; a missing action
                    // gives 4510.
                    int liActionType = loAction.getPropertyIntValue("ActionType");
                    if(liActionType != 7)
                        RMException.getRMException(4511, 40000, null, null);
                }
            }
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateVitalproperties (Properties);", null, 10000);
    }

    /**
     * Unlike the Properties overload, a trigger or action key present with a null value is still
     * filled from the entity. RMException from these checks is rewrapped as 5137.
     */
    private void validateVitalproperties(Map aoMapProps, boolean abIsVitalRecord)
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] validateVitalproperties (Map) | aoMapProps : < {%1} >", new Object[] {
                aoMapProps
            }, 10000);
            if(abIsVitalRecord)
            {
                // The incoming map is preferred, and the stored value is only a fallback.
                CustomObject loVitalTrigger = (CustomObject)aoMapProps.get("VitalRecordDisposalTrigger");
                if(loVitalTrigger == null && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loVitalTrigger = (CustomObject)getPropertyValue("VitalRecordDisposalTrigger");
                if(loVitalTrigger == null)
                {
                    RMException.getRMException(4508, 40000, null, null);
                } else
                {
                    int liTriggerType = loVitalTrigger.getPropertyIntValue("EventType");
                    if(liTriggerType != 1 && liTriggerType != 4)
                        RMException.getRMException(4509, 40000, null, null);
                }
                CustomObject loAction = (CustomObject)aoMapProps.get("VitalRecordReviewAction");
                if(loAction == null && moBaseObject != null && !(this instanceof ClassificationSchemeImpl))
                    loAction = (CustomObject)getPropertyValue("VitalRecordReviewAction");
                if(loAction == null)
                {
                    RMException.getRMException(4510, 40000, null, null);
                } else
                {
                    int liActionType = loAction.getPropertyIntValue("ActionType");
                    if(liActionType != 7)
                        RMException.getRMException(4511, 40000, null, null);
                }
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] validateVitalproperties (Map) ", null, 10000);
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(RMException rme)
        {
            RMException.getRMException(5137, 40000, rme, null);
        }
    }

    /**
     * Changes the given Date in place and returns the same instance. It uses the deprecated Date
     * setters, which work in the default time zone.
     */
    private Date settingTimeComponentasZero(Date aoDate)
    {
        aoDate.setHours(0);
        aoDate.setMinutes(0);
        aoDate.setSeconds(0);
        return aoDate;
    }

    /**
     * Adds years, months and days to a copy held in a Calendar, so aoBaseDate itself is not
     * changed.
     */
    private Date addToDate(Date aoBaseDate, int aiYears, int aiMonths, int aiDays)
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] addToDate  | aoBaseDate : < {%1} >, aiYears : < " + aiYears + " > ,aiMonths : < " + aiMonths + " > ,aiDays : < " + aiDays + " >", new Object[] {
            aoBaseDate
        }, 10000);
        Calendar loCalender = Calendar.getInstance();
        loCalender.setTime(aoBaseDate);
        // Negative parts are treated as 0, so this only ever moves a date forward or leaves it as
        // it is.
        if(aiYears < 0)
            aiYears = 0;
        if(aiMonths < 0)
            aiMonths = 0;
        if(aiDays < 0)
            aiDays = 0;
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, added in that order.
        // Calendar clamps the day, so the 31st of a month plus one month into a 30-day month gives
        // the 30th.
        loCalender.add(1, aiYears);
        loCalender.add(2, aiMonths);
        loCalender.add(5, aiDays);
        Date loNewDate = loCalender.getTime();
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] addToDate | loNewDate : < " + loNewDate + " >", null, 10000);
        return loNewDate;
    }

    /**
     * A missing IsVitalRecord property is reported as 1102.
     */
    public boolean isVital()
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isVital ", null, 10000);
        boolean lbIsVital = false;
        try
        {
            lbIsVital = getPropertyBooleanValue("IsVitalRecord");
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  isVital | lbIsVital : < " + lbIsVital + " >", null, 10000);
        return lbIsVital;
    }

    /**
     * Reopened simply means ReOpenedDate is set. Its value is not compared with any other date.
     */
    public boolean isReOpened()
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] isReOpened ", null, 10000);
        boolean isReOpened = false;
        try
        {
            Date loReOpenDate = getPropertyDateValue("ReOpenedDate");
            if(null != loReOpenDate)
                isReOpened = true;
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit]  isReopened | lbIsReOpened : < " + isReOpened + " >", null, 10000);
        return isReOpened;
    }

    /**
     * Collects this object and, for hierarchy parents, every disposable descendant whose cutoff
     * date is set and whose execution date is unset or not after now. Each one is validated, and
     * the 'Reviewer' workflow is launched once, with code 1003, for all collected ids. Failures go
     * into a map keyed by id, and abFailOnException decides whether the first one stops the run
     * with 5140.
     */
    public RMBulkOperationResults initiateDisposition(VWSession aoVWSession, boolean abFailOnException)
        throws RMException
    {
        LoggingUtil.setLoggerMessage(moRMLogger, "[enter] initiateDisposition | aoVWSession : < {%1} >, abFailOnException : < " + abFailOnException + " >", new Object[] {
            aoVWSession
        }, 10000);
        boolean lbNoEntity  = false;
        ArrayList loLaunchWorkFlows = new ArrayList();
        HashMap loFailedList = new HashMap();
        RMObject loRMObject = null;
        try
        {
            // getAllChildsinHierarchy(true) supplies the descendants. Those that are not
            // DisposableObject are skipped.
            if(this instanceof HierarchyParent)
            {
                RMObjects loObjects = ((HierarchyParent)this).getAllChildsinHierarchy(true);
                int liSize = loObjects.size();
                for(int iIndex = 0; iIndex < liSize; iIndex++)
                    try
                    {
                        loRMObject = (RMObject)loObjects.get(iIndex);
                        if(!(loRMObject instanceof DisposableObject))
                            continue;
                        // Allocatable objects first get CurrentPhaseExecutionDate recomputed by
                        // RMUtil and written back, so the eligibility check below reads the fresh
                        // value.
                        if(loRMObject instanceof DispositionAllocatableObject)
                        {
                            Date loCurrentExeDate = RMUtil._getCurrentPhaseExecutionDate((DisposableObject)loRMObject);
                            Properties loProperties = ObjectFactory.getProperties();
                            Property loProperty = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
                            loProperty.setValue(loCurrentExeDate);
                            loProperties.add(loProperty);
                            ((WriteableMetadataObject)loRMObject).setProperties(loProperties);
                        }
                        Properties loDisposalProperties = loRMObject.getProperties(new String[] {
                            "CutoffDate", "CurrentPhaseExecutionDate"
                        });
                        Date loCuttOffDate = ((Property)loDisposalProperties.get(0)).getDateValue();
                        Date loCurrPhaseExeDate = ((Property)loDisposalProperties.get(1)).getDateValue();
                        // Eligible when CutoffDate is set and the execution date is null or not
                        // after now. A date of yesterday qualifies and one of tomorrow does not.
                        if(loCuttOffDate != null && (loCurrPhaseExeDate == null || !loCurrPhaseExeDate.after(new Date())))
                        {
                            lbNoEntity = true;
                            RMUtil._validateDisposition((DisposableObject)loRMObject);
                            loLaunchWorkFlows.add(loRMObject.getId());
                        }
                    }
                    catch(RMException aoException)
                    {
                        // In strict mode the failing id is recorded and the run stops. Otherwise
                        // the failure is recorded and the loop continues with the next descendant.
                        if(abFailOnException)
                        {
                            loFailedList.put(loRMObject.getId(), aoException.getMessage());
                            throw RMException.getRMException(5140, 40000, aoException, new Object[] {
                                loRMObject.getName()
                            });
                        }
                        // A later failure of the same object would overwrite its entry, because
                        // the map is keyed by id.
                        loFailedList.put(loRMObject.getId(), aoException.getMessage());
                    }
            }
            if(this instanceof DispositionAllocatableObject)
            {
                Date loCurrentExeDate = RMUtil._getCurrentPhaseExecutionDate((DisposableObject)this);
                Properties loProperties = ObjectFactory.getProperties();
                Property loProperty = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
                loProperty.setValue(loCurrentExeDate);
                loProperties.add(loProperty);
                ((WriteableMetadataObject)this).setProperties(loProperties);
            }
            Properties loDisposalProperties = getProperties(new String[] {
                "CutoffDate", "CurrentPhaseExecutionDate"
            });
            Date loCuttOffDate = ((Property)loDisposalProperties.get(0)).getDateValue();
            Date loCurrPhaseExeDate = ((Property)loDisposalProperties.get(1)).getDateValue();
            if(loCuttOffDate != null && (loCurrPhaseExeDate == null || !loCurrPhaseExeDate.after(new Date())))
            {
                lbNoEntity = true;
                RMUtil._validateDisposition((DisposableObject)this);
                loLaunchWorkFlows.add(getId());
            }
        }
        catch(RMException aoException)
        {
            // The same rule applies to this object's own check. A non-RMException failure always
            // stops the run as 5140.
            if(abFailOnException)
            {
                loFailedList.put(getId(), aoException.getMessage());
                throw RMException.getRMException(5140, 40000, aoException, new Object[] {
                    getName()
                });
            }
            loFailedList.put(getId(), aoException.getMessage());
        }
        catch(Exception ex)
        {
            throw RMException.getRMException(5140, 40000, ex, new Object[] {
                getName()
            });
        }
        // In the strict mode a failure has already thrown, so the collected ids are launched in
        // both modes.
        if(loLaunchWorkFlows.size() > 0)
        {
            String loArray[] = new String[loLaunchWorkFlows.size()];
            loLaunchWorkFlows.toArray(loArray);
            RMUtil._launchWorkFlow(getObjectStore(), loArray, "Reviewer", 1003, aoVWSession);
        }
        RMBulkOperationResults loResults = new RMBulkOperationResults();
        Set loFailedIDs = loFailedList.keySet();
        Iterator loIterator = loFailedIDs.iterator();
        String lsParentEntityId = getId();
        StringBuffer loMsg = new StringBuffer();
        // Messages follow the key order of a HashMap, not processing order, and are joined with
        // '<BR>'.
        while(loIterator.hasNext())
        {
            String lsID = (String)loIterator.next();
            String lsMsg = (String)loFailedList.get(lsID);
            loMsg.append(lsMsg);
            loMsg.append("<BR>");
        }
        // all failures are reported together under the parent entity
        if(loMsg.length() > 0)
        {
            RMBulkOperationResult loResult = new RMBulkOperationResult();
            loResult.setLabel(lsParentEntityId);
            loResult.setResult(loMsg.toString(), false);
            loResults.add(loResult);
        }

        int liWorkflowSize = loLaunchWorkFlows.size();
        for(int i = 0; i < liWorkflowSize; i++)
            loLaunchWorkFlows.get(i);

        // lbNoEntity stays false when no object qualified, and a 4207 result labelled with this
        // object's id is added.
        if(!lbNoEntity)
        {
            RMException loRMException = RMException.createRMException(4207, 40000, null, new Object[] {
                getName()
            });
            RMBulkOperationResult loResult = new RMBulkOperationResult();
            loResult.setLabel(lsParentEntityId);
            loResult.setResult(loRMException.getMessage(), false);
            loResults.add(loResult);
        }
        LoggingUtil.setLoggerMessage(moRMLogger, "[exit] initiateDisposition | loResults : < {%1} >", new Object[] {
            loResults
        }, 10000);
        return loResults;
    }

    public DispositionSchedule getAssociatedDisposalSchedule()
        throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] getAssociatedDisposalSchedule", null, 10000);
            // The DisposalSchedule value is wrapped in a new DispositionScheduleImpl on every
            // call; nothing is cached.
            CustomObject loObject = (CustomObject)getPropertyValue("DisposalSchedule");
            DispositionSchedule loSchedule = new DispositionScheduleImpl(loObject);
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] getAssociatedDisposalSchedule | loSchedule : < {%1} >", new Object[] {
                loSchedule
            }, 10000);
            return loSchedule;
        }
        catch(PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(Exception ex)
        {
            throw RMException.getRMException(5138, 40000, ex, new Object[] {
                getName()
            });
        }
    }

    /**
     * Resyncs this entity's phase data with its schedule. A missing CutoffDate or CurrentPhaseId
     * resets the disposition properties to their defaults, deletes the recorded disposal phases
     * and reports 5235.
     */
    public void updatePhaseDataOnEntity()
        throws RMException
    {
        try
        {
            LoggingUtil.setLoggerMessage(moRMLogger, "[enter] updatePhaseDataOnEntity", null, 10000);
            Properties loPhaseProperties = getProperties(new String[] {
                "CutoffDate", "CurrentPhaseId", "CutoffInheritedFrom"
            });
            Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
            // A null cutoff means no schedule has started for this entity.
            if(loCuttOffDate == null)
            {
                setProperties(getDefaultDispositionProps());
                removeDiposalPhases(this);
                throw RMException.getRMException(5235, 40000, null, null);
            }
            String lsPhaseId = ((Property)loPhaseProperties.get(1)).getStringValue();
            // A blank phase id is handled like a missing one.
            if(lsPhaseId == null || lsPhaseId.trim().equals(""))
            {
                setProperties(getDefaultDispositionProps());
                removeDiposalPhases(this);
                throw RMException.getRMException(5235, 40000, null, null);
            }
            RMObjectStore loRMObjectStore = getObjectStore();
            // The phase row is looked up by id to learn its RMEntityType, which is then used to
            // load the phase object.
            String lsQuery = "SELECT [DateLastModified], [Id], [RMEntityType] FROM [Phase] WHERE [Id] = " + lsPhaseId;
            String loResults = RMUtil._getResultSet(getObjectStore(), lsQuery);
            String lsID[] = RMUtil._getFieldFromResultSet(loResults, "Id");
            String lsRMEntityType[] = RMUtil._getFieldFromResultSet(loResults, "RMEntityType");
            int liType = 0;
            RMCustomObject loPhaseObject = null;
            // No row means the phase is gone, and loPhaseObject stays null.
            if(lsID != null && lsID.length != 0)
            {
                liType = Integer.valueOf(lsRMEntityType[0]).intValue();
                loPhaseObject = (RMCustomObject)loRMObjectStore.getObject(liType, lsID[0]);
            }
            if(loPhaseObject != null)
            {
                // Only a type-210 phase is compared with the sweep. Other types are loaded but
                // left as they are.
                if(liType == 210)
                {
                    Date loPhaseModifiedDate = ((RMCustomObject)loPhaseObject).getPropertyDateValue("DateLastModified");
                    Properties loProperties = getProperties(new String[] {
                        "LastSweepDate", "recalculatephaseretention"
                    });
                    // Only an exact match or a difference of exactly 1000 ms counts as unchanged.
                    // Modified at T+1000 ms against a sweep at T does not refresh, while T+500 ms
                    // does.
                    Date loSweepDate = ((Property)loProperties.get(0)).getDateValue();
                    int liRecalculatePhaseRetention = ((Property)loProperties.get(1)).getIntValue();
                    String lsEntityGUID = ((Property)loPhaseProperties.get(2)).getStringValue();
                    // The parent named by CutoffInheritedFrom is checked first. A parent flagged
                    // with recalculatephaseretention 5 resets this entity instead.
                    validateAssociatedScheduleChange(lsEntityGUID);
                    // a phase modified within one second of the last sweep counts as unchanged
                    if(liRecalculatePhaseRetention == 1 || !loPhaseModifiedDate.equals(loSweepDate) && loPhaseModifiedDate.getTime() != loSweepDate.getTime() + 1000L && loPhaseModifiedDate.getTime() + 1000L != loSweepDate.getTime())
                        updateDataFromDiposition(true);
                }
            } else
            {
                // A missing phase rebuilds the current phase data from the schedule.
                updateDataFromDiposition(true);
            }
            LoggingUtil.setLoggerMessage(moRMLogger, "[exit] updatePhaseDataOnEntity", null, 10000);
        }
        catch(RMException ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                getName()
            });
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(Exception ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                getName()
            });
        }
    }

    /**
     * A narrower resync that runs only when both CutoffDate and CurrentPhaseId are set. The
     * current phase is loaded only if it is still a type-210 Phase; otherwise the schedule's next
     * phase for this entity is used.
     */
    public void updatePhaseDataOnEntity(boolean abWithoutValidation)
        throws RMException
    {
        try
        {
            Properties loPhaseProperties = getProperties(new String[] {
                "CutoffDate", "CurrentPhaseId"
            });
            Date loCuttOffDate = ((Property)loPhaseProperties.get(0)).getDateValue();
            if(loCuttOffDate != null)
            {
                String lsPhaseId = ((Property)loPhaseProperties.get(1)).getStringValue();
                if(lsPhaseId != null && !lsPhaseId.trim().equals(""))
                {
                    // The type filter is part of the query, so a phase of another type gives no
                    // row.
                    String lsQuery = "SELECT [DateLastModified], [Id], [RMEntityType] FROM [Phase] WHERE [Id] = " + lsPhaseId + " AND [RMEntityType] = 210";
                    String loResults = RMUtil._getResultSet(getObjectStore(), lsQuery);
                    String lsID[] = RMUtil._getFieldFromResultSet(loResults, "Id");
                    String lsRMEntityType[] = RMUtil._getFieldFromResultSet(loResults, "RMEntityType");
                    int liType = 0;
                    RMCustomObject loPhaseObject = null;
                    // The schedule and its phases are fetched before the lookup because they are
                    // needed for the fallback to the next phase.
                    DispositionSchedule loDispositionSchedule = getAssociatedSchedule();
                    RMCustomObjects loRMCustomObjects = loDispositionSchedule.getPhases();
                    if(lsID != null && lsID.length != 0)
                    {
                        liType = Integer.valueOf(lsRMEntityType[0]).intValue();
                        loPhaseObject = (RMCustomObject)getObjectStore().getObject(liType, lsID[0]);
                    }
                    if(loPhaseObject == null)
                        loPhaseObject = (RMCustomObject)((DispositionScheduleImpl)loDispositionSchedule).getNextPhase((DisposableObject)this, loRMCustomObjects);
                    // No phase left means final-phase data is written to this entity.
                    if(loPhaseObject == null)
                    {
                        setFinalPhaseDataOnEntity((DisposableObject)this);
                    } else
                    {
                        // When abWithoutValidation is true, validateAssociatedScheduleChange runs
                        // on the CutoffInheritedFrom parent before the schedule writes the phase
                        // data.
                        if(abWithoutValidation)
                        {
                            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
                            validateAssociatedScheduleChange(lsEntityGUID);
                        }
                        ((DispositionScheduleImpl)loDispositionSchedule).setPhaseDataOnEntity((DisposableObject)this, (RMCustomObject)loPhaseObject);
                    }
                }
            }
        }
        catch(RMException ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                this
            });
        }
        catch(PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex, new Object[] {
                this, ex.getMessage()
            });
        }
        catch(Exception ex)
        {
            RMException.getRMException(5139, 40000, ex, new Object[] {
                this
            });
        }
    }

    protected void validateAssociatedSchedule(String asEntityGUID)
    {
        try
        {
            // A null CutoffInheritedFrom means there is no inherited schedule, and nothing is
            // done. Errors are rewrapped as 1004.
            if(asEntityGUID != null)
                updatePhaseDataOnEntity();
        }
        catch(RMException ex)
        {
            RMException.getRMException(1004, 40000, ex, null);
        }
        catch(Exception ex)
        {
            RMException.getRMException(1004, 40000, ex, null);
        }
    }

	/**
	 * Gate for disposition actions, checked in this order. The phase's action type must equal
	 * CurrentActionType (4209), and CurrentPhaseExecutionDate must be set and not in the future
	 * (3024). The requested action must match, with type 3 also allowing 2 and 4 (3027). Holds
	 * block the action (3028), reopened containers cannot run actions 5 or 2 (2101), and the
	 * status must be 2 (4239).
	 */
	protected void validateAction(int aiActionType) {
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter]  validateAction | aiActionType : < "
							+ aiActionType + " >", null,
					10000);
			// The fetch order fixes the indexes used below: 0 action type, 1 phase id, 2 execution
			// status.
			Properties loActionProperties = getProperties(new String[] {
					"CurrentActionType",
					"CurrentPhaseId",
					"CurrentPhaseExecutionStatus" });
			// Check Action against current action type
			int liCurrentActionType = ((Property) loActionProperties.get(0))
					.getIntValue();
			String lsPhaseId = ((Property) loActionProperties.get(1))
					.getStringValue();
			// Stays 0 when there is no current phase, which keeps the child-hold check active.
			int rmValidationOptions = 0;
			if (lsPhaseId != null && !lsPhaseId.trim().equals("")) {
				// The phase is loaded as object type 15, and its PhaseAction supplies both
				// ActionType and RMValidationOptions.
				CustomObject loPhaseObject = (CustomObject) getObjectStore()
						.getObject(15, lsPhaseId);
				CustomObject loPhaseAction = (CustomObject) loPhaseObject
						.getPropertyValue("PhaseAction");
				Properties currentPhaseActionProperties = loPhaseAction
						.getProperties(new String[] {
								"ActionType",
								"RMValidationOptions" });
				int liActionType = ((Property) currentPhaseActionProperties
						.get(0)).getIntValue();
				rmValidationOptions = ((Property) currentPhaseActionProperties
						.get(1)).getIntValue();
				if (liCurrentActionType != liActionType) {
					RMException.getRMException(4209,
							40000, null, new Object[] {
									getName(), loPhaseAction });
				}
			}
			// Check the phase execution date
			Date loDate = getPropertyDateValue("CurrentPhaseExecutionDate");
			// A null or future execution date is reported with the date formatted by a default
			// SimpleDateFormat, or null when there is no date.
			if (loDate == null || (loDate != null && loDate.after(new Date()))) {
				SimpleDateFormat loFormat = new SimpleDateFormat();
				String lsDate = loDate == null ? null : loFormat.format(loDate);
				RMException.getRMException(3024,
						40000, null, new Object[] { getName(),
								lsDate });
			}
			// Fails unless the current type equals the requested one or is 3 with 2 or 4
			// requested. For example, current 3 with requested 4 passes, while current 2 with
			// requested 3 fails.
			if ((liCurrentActionType != 3 || aiActionType != 2)
					&& (liCurrentActionType != 3 || aiActionType != 4)
					&& liCurrentActionType != aiActionType) {
				// Requested action does not match the current action type
				RMException.getRMException(3027,
						40000, null,
						new Object[] { getName() });
			}
			// Records of entity type 303 also fail when holds on markers are supported by the
			// store and the physical record is on hold.
			if ((this instanceof RecordInfo)
					&& (getRMEntityType() == 303)) {
				RMBulkOperationsUtil bulkUtil = new RMBulkOperationsUtil();
				if (bulkUtil.isEDMHoldSupportedOnMarkers(getObjectStore())
						&& bulkUtil.isPhysicalRecordOnHold(getObjectStore(),
								this.getId(), this.getName(),
								getRMEntityType())) {
					RMException.getRMException(
							3028,
							40000, null,
							new Object[] { getName() });
				}
			}

			// Check whether holds/parents hold are there before performing the
			// disposition action
			if (isOnHold(true)) {
				RMException.getRMException(
						3028,
						40000, null,
						new Object[] { getName() });
			}

			// Containers also fail when any child is on hold, unless the phase action's
			// RMValidationOptions is 1.
			if (!(this instanceof RecordInfo)
					&& rmValidationOptions != 1
					&& ((HoldableObject) this).isAnyChildonHold()) {
				RMException.getRMException(
						3028,
						40000, null,
						new Object[] { getName() });
			}
			// Reopened containers can't go through these actions
			if (!(this instanceof RecordInfo) && isReOpened()
					&& (aiActionType == 5 || aiActionType == 2)) {
				// The message names the action with localized key 3236, which is replaced by key
				// 3237 when the action is 2.
				String actionNameStr = RMString.localize(
						String.valueOf(3236), null,
						null);
				if (aiActionType == 2) {
					actionNameStr = RMString.localize(
							String.valueOf(3237), null,
							null);
				}
				RMException.getRMException(
						2101,
						40000, null, new Object[] {
								actionNameStr, getName() });
			}
			// Check the Execution Status
			int liCPEStatus = ((Property) loActionProperties.get(2))
					.getIntValue();
			// The status check comes last, so other problems are reported before a wrong status.
			if (liCPEStatus != 2) {
				RMException.getRMException(
						4239,
						40000, null, null);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit]  validateAction", null,
					10000);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/**
	 * Writes nothing when the store's AuditLevel is 0. Status 0 and -9999 produce the localized
	 * success and failure texts, while any other status keeps the plain name.
	 */
	protected void auditDeleteEvent(String asReason, final int aiEventStatus) {
		try {
			RMObjectStore loRMOS = getObjectStore();
			int liAuditLevel = loRMOS
					.getPropertyIntValue("AuditLevel");
			if (liAuditLevel != 0) {

				String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
				String lsDescription = getName();
				if (aiEventStatus == 0) {
					lsDescription = RMString.localize(
							"deletesucess",
							" is sucessfully deleted",
							new Object[] { lsDescription });
				} else if (aiEventStatus == -9999) {
					lsDescription = RMString.localize(
							"deletefail",
							" could not be deleted",
							new Object[] { lsDescription });
				}

				// A blank LastReviewedBy is replaced by the current user id from the store.
				if (lsLastReviewedBy == null
						|| "".equals(lsLastReviewedBy.trim())) {
					lsLastReviewedBy = RMUtil._getUserId(loRMOS);
				}
				// Failure reasons get the 'Reason For Failure: ' prefix. A null reason would
				// become the text 'null' through String.concat's rules.
				if (aiEventStatus == -9999) {
					asReason = "Reason For Failure: ".concat(asReason);
				}
				RMUtil._auditEvent(this, asReason, "Delete", lsDescription,
						lsLastReviewedBy, aiEventStatus);
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/**
	 * This helper and the three that follow skip auditing in the VALIDATION_NOT_REQUIRED state and
	 * record status -9999. Delete goes through auditDeleteEvent; destroy, interim transfer and
	 * export go through auditEvent as actions 4, 5 and 2.
	 */
	protected void auditDeleteFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditDeleteEvent(asReason, -9999);
	}

	protected void auditDestroyFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditEvent(4, asReason,
					-9999);
	}

	protected void auditIntrmTrnsferFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditEvent(5,
					asReason, -9999);
	}

	protected void auditExportFailure(String asReason) {
		if (this.getState() != -9996)
			this.auditEvent(2, asReason,
					-9999);
	}

	/*
	 * This method creates the audit event on Relocate disposition action.
	 */
	protected void auditRelocateEvent(String asReason, String asDescription,
			int aiEventStatus) {
		// Writes nothing when AuditLevel is 0. A description supplied by the caller is used as
		// given.
		try {
			RMObjectStore loRMOS = getObjectStore();

			int liAuditLevel = loRMOS
					.getPropertyIntValue("AuditLevel");
			if (liAuditLevel != 0) {
				// Unlike auditEvent, a blank LastReviewedBy is passed on unchanged and not
				// replaced by the user id.
				String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
				if (aiEventStatus == -9999) {
					asReason = "Reason For Failure: ".concat(asReason);
				}
				// Only a null or empty description is replaced by the name plus the localized
				// relocate success or failure text.
				if (asDescription == null || asDescription.equals("")) {
					asDescription = getName();
					if (aiEventStatus == 0) {
						asDescription = RMString
								.localize("relocatesucess",
										" is sucessfully relocated",
										new Object[] { asDescription });
					} else if (aiEventStatus == -9999) {
						asDescription = RMString
								.localize("relocatefail",
										" could not be relocated",
										new Object[] { asDescription });
					}
				}
				RMUtil._auditEvent(this, asReason, "Relocate", asDescription,
						lsLastReviewedBy, aiEventStatus);
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/*
	 * This method creates the audit event on object for the given
	 * disposition action type.
	 */
	public void auditEvent(int aiActionType, String asReason, int aiEventStatus) {
		// Writes nothing when AuditLevel is 0. Otherwise it reads the audit fields in one fetch
		// and records an event named after the action type.
		try {
			RMObjectStore loRMObjectStore = getObjectStore();
			int liAuditLevel = loRMObjectStore
					.getPropertyIntValue("AuditLevel");
			if (liAuditLevel != 0) {
				String lsDescription = "";
				String lsLastReviewedBy = "";
				String lsPhaseReviewComments = "";
				String lsCurrentPhaseExportDest = "";

				// Actions 1 (review) and 4 (destroy) read three properties. All others also read
				// CurrentPhaseExportDestination, so an export audit fetches four.
				int liPropSize = 3;
				if ((aiActionType != 4)
						&& (aiActionType != 1)) {
					++liPropSize;
				}
				String[] laProp = new String[liPropSize];
				laProp[0] = "Name";
				laProp[1] = "LastReviewedBy";
				laProp[2] = "CurrentPhaseReviewComments";
				if ((aiActionType != 4)
						&& (aiActionType != 1)) {
					laProp[3] = "CurrentPhaseExportDestination";
				}
				Properties loAuditProps = getProperties(laProp);

				int liAuditPropLength = loAuditProps.size();
				// Values are matched by name rather than position, so the order of the returned
				// properties does not matter.
				for (int i = 0; i < liAuditPropLength; i++) {
					Property loAuditProp = (Property) loAuditProps.get(i);
					String lsPropName = loAuditProp.getName();
					if (lsPropName.equals("Name")) {
						lsDescription = loAuditProp.getStringValue();
					} else if (lsPropName.equals("LastReviewedBy")) {
						lsLastReviewedBy = loAuditProp.getStringValue();
					} else if (lsPropName.equals("CurrentPhaseReviewComments")) {
						lsPhaseReviewComments = loAuditProp.getStringValue();
					} else if (lsPropName.equals("CurrentPhaseExportDestination")) {
						lsCurrentPhaseExportDest = loAuditProp.getStringValue();
					}
				}

				// A blank reviewer is replaced by the current user id.
				if (lsLastReviewedBy == null
						|| "".equals(lsLastReviewedBy.trim())) {
					lsLastReviewedBy = RMUtil._getUserId(loRMObjectStore);
				}
				// A failure reason gets the prefix. A success with no reason falls back to the
				// phase review comments.
				if (aiEventStatus == -9999) {
					asReason = "Reason For Failure: ".concat(asReason);
				} else if (asReason == null || asReason.equals("")) {
					asReason = lsPhaseReviewComments;
				}
				// The action types map to the event names Review (1), Export (2), Transfer (3),
				// Destroy (4) and Interim Transfer (5). Any other type writes no event.
				switch (aiActionType) {
				case 1:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"reviewsucess", " is Reviewed ",
								new Object[] { lsDescription });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"reviewfail",
								" could not be Reviewed ",
								new Object[] { lsDescription });
					}
					RMUtil._auditEvent(this, asReason, "Review", lsDescription,
							lsLastReviewedBy, aiEventStatus);
					break;
				case 2:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"exportsucess",
								" is Exported to the ", new Object[] {
										lsDescription, lsCurrentPhaseExportDest });
					} else if (aiEventStatus == -9999) {
						// Both the export and the transfer failure texts use the localization key
						// 'exportfail', with different default texts.
						lsDescription = RMString.localize(
								"exportfail",
								" could not be Interim Exported to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					}
					RMUtil._auditEvent(this, asReason, "Export",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				case 3:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"transfersucess",
								" is Transferred to the ", new Object[] {
										lsDescription, lsCurrentPhaseExportDest });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"exportfail",
								" could not be Transfered to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					}
					RMUtil._auditEvent(this, asReason, "Transfer",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				case 4:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"destroysucess",
								" is sucessfully destroyed",
								new Object[] { lsDescription });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"destroyfail", "could not be destroyed",
								new Object[] { lsDescription });
					}
					RMUtil._auditEvent(this, asReason, "Destroy",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				case 5:
					if (aiEventStatus == 0) {
						lsDescription = RMString.localize(
								"interimtransfersucess",
								" is Interim Transferred to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					} else if (aiEventStatus == -9999) {
						lsDescription = RMString.localize(
								"interimtransferfail",
								" could not be Interim Transferred to the",
								new Object[] { lsDescription,
										lsCurrentPhaseExportDest });
					}
					RMUtil._auditEvent(this, asReason, "Interim Transfer",
							lsDescription, lsLastReviewedBy, aiEventStatus);
					break;
				}
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
	}

	/**
	 * Writes straight to the wrapped object's thisBaseObject, skipping the vital validation and
	 * batch suspension done by setProperties. hold, unHold, the status rollback and the
	 * PreventRMEntityDeletion updates use this path.
	 */
	void setPropertiesBypassValidation(Properties aoProperties) {
		LoggingUtil
				.setLoggerMessage(
						moRMLogger,
						"[enter] setPropertiesBypassValidation | aoProperties : < {%1} >",
						new Object[] { aoProperties },
						10000);
		((WriteableMetadataObject) this.thisBaseObject())
				.setProperties(aoProperties);
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit]  setPropertiesBypassValidation", null,
				10000);
	}

	/**
	 * Reads IsDeleted from the given object, not from this one. A missing property is reported as
	 * 1102.
	 */
	boolean checkisDeleted(ReadableMetadataObject aoObject) {
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] checkisDeleted | aoObject : < " + aoObject + " >",
				null, 10000);
		boolean isDeleted = false;
		try {
			isDeleted = aoObject
					.getPropertyBooleanValue("IsDeleted");
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { this,
							ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] checkisDeleted | isDeleted : < " + isDeleted + " >",
				null, 10000);
		return isDeleted;
	}

	/**
	 * Resets the disposition data of this object when the parent entity is
	 * flagged for phase retention recalculation.
	 * 
	 * @param asEntityGUID
	 *            : associated parent entity GUID
	 */
	protected void validateAssociatedScheduleChange(String asEntityGUID) {
		// A null GUID does nothing. If the parent's recalculatephaseretention is 5, this entity's
		// disposition properties are reset, its disposal phases deleted and 5235 raised, which the
		// catches rewrap as 1004.
		try {
			if (asEntityGUID != null) {
				int liRMEntityType = getObjectStore().getRMEntityType(
						asEntityGUID);
				DispositionAllocatableObject loObject = (DispositionAllocatableObject) getObjectStore()
						.getObject(liRMEntityType, asEntityGUID);
				int liRecalculetePhaseRetentionParent = loObject
						.getPropertyIntValue("recalculatephaseretention");
				// Any other recalculation value leaves this entity unchanged.
				if (liRecalculetePhaseRetentionParent == 5) {
					setProperties(getDefaultDispositionProps());
					removeDiposalPhases(this);
					throw RMException.getRMException(
							5235,
							40000, null, null);
				}
			}
		} catch (RMException ex) {
			RMException.getRMException(
					1004,
					40000, ex, null);
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(
					1004,
					40000, ex, null);
		} catch (Exception ex) {
			RMException.getRMException(
					1004,
					40000, ex, null);
		}
	}

	/**
	 * Deletes the disposal phases of the given object
	 * 
	 * @param aoRMObject
	 *            : object whose disposal phases are deleted
	 * 
	 */
	private void removeDiposalPhases(RMObject aoRMObject) {
		// Deletes every CustomObject referenced by the DisposalPhases property of the given
		// object, which is not necessarily this one.
		try {
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[enter] removeDiposalPhases | aoRMObject : < {%1} >",
					new Object[] { aoRMObject }, 10000);
			Values loValues = aoRMObject
					.getPropertyValuesValue("DisposalPhases");
			Iterator loIterator = loValues.iterator();
			while (loIterator.hasNext()) {
				Value loValue = (Value) loIterator.next();
				CustomObject loObject = (CustomObject) loValue.getValue();
				loObject.delete();
			}
		} catch (PropertyNotFoundException ex) {
			RMException.getRMException(1102,
					40000, ex, new Object[] { aoRMObject,
							ex.getMessage() });
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] removeDiposalPhases ", null,
				10000);

	}

	/**
	 * Get default property set for the relationships of Disposable Object or
	 * Folder
	 * 
	 * @return default property set
	 */

	private Properties getDefaultDispositionProps() throws Exception {

		// Defaults used after a schedule change makes the phase data invalid. Every phase field
		// becomes null, recalculatephaseretention becomes 0 and IsScreeningRequired becomes false.
		Properties loProps = ObjectFactory.getProperties();

		Property loCuttOffDate = ObjectFactory
				.getProperty("CutoffDate");
		Property loCurrentPhaseExecutionDate = ObjectFactory
				.getProperty("CurrentPhaseExecutionDate");
		
		Property loCurrentPhaseExecutionStatus = ObjectFactory
				.getProperty("CurrentPhaseExecutionStatus");
		Property loCurrentPhaseDecisionDate = ObjectFactory
				.getProperty("CurrentPhaseDecisionDate");
		Property loCurrentPhaseAction = ObjectFactory
				.getProperty("CurrentPhaseAction");
		Property loCurrentPhaseReviewDecision = ObjectFactory
				.getProperty("CurrentPhaseReviewDecision");
		Property loLastSweepDate = ObjectFactory
				.getProperty("LastSweepDate");
		Property loRecalculatePhaseRetention = ObjectFactory
				.getProperty("recalculatephaseretention");
		Property loCuttOffInheritedFrom = ObjectFactory
				.getProperty("CutoffInheritedFrom");
		Property loCurrentActionType = ObjectFactory
				.getProperty("CurrentActionType");
		Property loCurrPhaseID = ObjectFactory
				.getProperty("CurrentPhaseId");
		Property loPropIsScreen = ObjectFactory
				.getProperty("IsScreeningRequired");
		// Typed null casts pick the setValue overload for each property's data type.
		loCuttOffDate.setValue((Date) null);
		loCurrentPhaseExecutionDate.setValue((Date) null);
		loCurrentPhaseExecutionStatus
				.setValue((Integer) null);
		loCurrentPhaseDecisionDate.setValue((Date) null);
		loCurrentPhaseAction.setValue((CustomObject) null);
		loCurrentPhaseReviewDecision.setValue((String) null);
		loRecalculatePhaseRetention.setValue(0);
		loCuttOffInheritedFrom.setValue((String) null);
		loCurrentActionType.setValue((Integer) null);
		loLastSweepDate.setValue((Date) null);
		loCurrPhaseID.setValue((String) null);
		loPropIsScreen.setValue(false);

		loProps.add(loCuttOffDate);
		loProps.add(loCurrentPhaseExecutionDate);
		loProps.add(loCurrentPhaseExecutionStatus);

		loProps.add(loCurrentPhaseDecisionDate);
		loProps.add(loCurrentPhaseAction);
		loProps.add(loCurrentPhaseReviewDecision);

		loProps.add(loRecalculatePhaseRetention);
		loProps.add(loCuttOffInheritedFrom);
		loProps.add(loCurrentActionType);
		loProps.add(loLastSweepDate);
		loProps.add(loCurrPhaseID);
		loProps.add(loPropIsScreen);
		return loProps;
	}

	/**
	 * Update the recalculate phase data on the entity.
	 * 
	 * @param abModifiedSchedule
	 *            flag indicates if the schedule is modified.
	 */
	private void updateDataFromDiposition(boolean abModifiedSchedule) {
		// A missing schedule is ignored.
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[enter] updateDataFromDiposition : < "
						+ abModifiedSchedule + " >", null,
				10000);
		DispositionSchedule loSchedule = getAssociatedSchedule();
		if (loSchedule != null) {
			// true asks the schedule to update the current phase data; false calls its general
			// updatePhaseDataOnEntity.
			if (abModifiedSchedule) {
				loSchedule.updateCurrentPhaseDataOnEntity((DisposableObject) this);
			} else {
				loSchedule.updatePhaseDataOnEntity((DisposableObject) this);
			}
		}
		LoggingUtil.setLoggerMessage(moRMLogger,
				"[exit] updateDataFromDiposition", null,
				10000);
	}

	/**
	 * Sets ExternalEventOccurrenceDate on each trigger given by id, loading each as object type
	 * 203 from this object's store.
	 */
	public void registerExternalEvent(String[] asArrEventIDs,
			Date aoExtEventOccurrenceDate) throws RMException {
		try {
			LoggingUtil
					.setLoggerMessage(
							moRMLogger,
							"[enter] registerExternalEvent  | asArrEventIDs : < {%1} >,aoExtEventOccurrenceDate : < {%2} >",
							new Object[] { asArrEventIDs,
									aoExtEventOccurrenceDate },
							10000);
			// A null or empty id array and a null date are reported as 1103, naming the missing
			// argument.
			if (asArrEventIDs == null || asArrEventIDs.length == 0) {
				RMException.getRMException(
						1103,
						40000,
						null,
						new Object[] { "GUIDs of Disposal Triggers" });
			}
			if (aoExtEventOccurrenceDate == null) {
				RMException.getRMException(
						1103,
						40000,
						null,
						new Object[] { "ExternalEventOccurrenceDate" });
			}
			RMObjectStore loRMOS = getObjectStore();
			Properties loProperties = ObjectFactory.getProperties();
			// One Properties collection is shared across the loop and receives a new date property
			// on each pass before being written to that trigger.
			for (int i = 0; i < asArrEventIDs.length; i++) {
				RMCustomObject loEvent = (RMCustomObject) loRMOS.getObject(
						203, asArrEventIDs[i]);
				Property loExtEventOccDate = ObjectFactory
						.getProperty("ExternalEventOccurrenceDate");
				loExtEventOccDate.setValue(aoExtEventOccurrenceDate);
				loProperties.add(loExtEventOccDate);
				loEvent.setProperties(loProperties);
			}
			LoggingUtil.setLoggerMessage(moRMLogger,
					"[exit] registerExternalEvent", null,
					10000);
		} catch (RMException rme) {
			RMException.getRMException(5104,
					40000, rme, null);
		} catch (Exception ex) {
			RMException.getRMException(5104,
					40000, ex, null);
		}
	}

	/**
	 * The assignment cannot fail, so the catch exists only for error wrapping as 5141.
	 */
	public void setState(int aiState) {
		try {
			miState = aiState;
		} catch (Exception ex) {
			throw (RMException.getRMException(5141,
					40000, ex, null));

		}
	}

	/**
	 * Compared with -9996 throughout this class to decide whether validation and audits run.
	 */
	public int getState() {
		return miState;
	}

    /**
     * Runs a transfer in four steps: validate, export, audit, destroy. After the schedule resync
     * and validateAction(3), the state becomes VALIDATION_NOT_REQUIRED, so the nested export skips
     * its own action check and Export audit. A Transfer audit is then written before destroy.
     */
    public void transfer(boolean abSave)
    {
        // Unlike export, transfer always validates action 3 itself, before the state change turns
        // off validation.
        try
        {
            LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
                "[enter] transfer  | abSave : < " + abSave + " >", null,
                10000);

            //get CutoffInheritedFrom
            String lsEntityGUID = getPropertyStringValue("CutoffInheritedFrom");
            //validate the associated schedule
            validateAssociatedSchedule(lsEntityGUID);
            //Need to validate transfer action is there or not.
            validateAction(3);
            //set state like pending transfer
            setState(-9996);
            //call export operation
            this.export();
            //auditing
            auditEvent(3, "", 0);
            // The value of this instance's IS_EXPORT_CALLED_BEFORE_DESTROY is handed to the
            // DisposableObject just before destroy(abSave).
            IS_DESTROY_CALLED_FROM_TRANSFER = true;
            ((DisposableObject) this)
                .setIsExportedBeforeDestroy(IS_EXPORT_CALLED_BEFORE_DESTROY);
            //destroy the obj
            ((DisposableObject) this).destroy(abSave);
            LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger, "[exit] transfer",
                null, 10000);
        }
        catch (RMException rme)
        {
            // Failures roll back the status (ignoring rollback errors) and audit a failed
            // Transfer. RMException maps to 5552, and NullPointerException and other exceptions
            // map to 5142.
            try
            {
                rollback_currPhExecStatus();
            }
            catch (Exception ex)
            {
            }
            //auditing for failure
            auditEvent(3, rme.getMessage(), -9999);
            //wrapping exception
            RMException.getRMException(5552, 40000, rme,
                new Object[] { getName() });
        }
        catch (NullPointerException ex)
        {
            try
            {
                rollback_currPhExecStatus();
            }
            catch (Exception e)
            {
            }
            auditEvent(3, ex.getMessage(), -9999);
            RMException.getRMException(5142, 40000, ex, new Object[] { getName() });
        }
        catch (Exception ex)
        {
            try
            {
                rollback_currPhExecStatus();
            }
            catch (Exception e)
            {
            }
            auditEvent(3, ex.getMessage(), -9999);
            RMException.getRMException(5142, 40000, ex, new Object[] { getName() });
        }
    }

    /**
     * Checks for Null object
     * 
     * @param aoObject
     *            Object to check for null.
     * 
     * @param asName
     *            Name to be used for the exception message.
     * @throws RMException
     * 
     */
    void checkForNull(final Object aoObject, final String asName)
    {
        // A null object is reported as 5008 with asName.
        if (aoObject == null)
        {
            RMException.getRMException(5008, 40000, null, new Object[] { asName });
        }
    }

    /**
     * to check for Null
     * 
     * @param asValue
     *            string to check for null or empty.
     * @param asName
     *            Name to be used for the exception message.
     * @throws RMException
     * 
     */
    void checkForNull(String asValue, String asName)
    {
        // Null, empty and all-blank strings such as '   ' all count as missing.
        if (asValue == null || asValue.trim().equals(""))
        {
            RMException.getRMException(5008, 40000, null, new Object[] { asName });
        }
    }

    /**
     * Get the description string used when auditing a move of this RM entity
     * from one container to another. The path names of source and destination
     * are used; if the resulting string is longer than 1200 characters, their
     * Ids are used instead.
     * 
     * @param aoSource
     *            Source RM entity.
     * @param aoDestination
     *            Destination RM entity.
     * @return String description/information details for this auditing.
     */
    protected String getDescriptionString(final RMFolder aoSource,
        final RMFolder aoDestination)
    {

        try
        {
            // PathName is read from both folders before the length check, so both must have that
            // property.
            String lsSourcePath = aoSource.getPropertyStringValue("PathName");
            String lsDestinationPath = aoDestination
                .getPropertyStringValue("PathName");

            String lsDesc = "RM entity '" + getName() + "' moved from source "
                + "'" + lsSourcePath + "' " + "to destination '"
                + lsDestinationPath + "'.";

            // For example, PathName values of about 700 characters each push the text past 1200,
            // so ids are used instead. The id form has no length check of its own.
            if (lsDesc.length() > 1200)
            {
                lsSourcePath = aoSource.getPropertyStringValue("Id");
                lsDestinationPath = aoDestination.getPropertyStringValue("Id");
                lsDesc = "RM entity '" + getName() + "' moved from source "
                    + "'" + lsSourcePath + "' " + "to destination '"
                    + lsDestinationPath + "'.";
            }
            return lsDesc;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                new Object[] { this, ex.getMessage() });
        }
    }

    /**
     * Sets properties on the underlying object. Vital record properties are
     * validated first (with any active batch suspended), except for
     * classification schemes.
     * 
     * @param aoProperties
     *            Properties object
     */
    public void setProperties(final Properties aoProperties)
    {
        try
        {
            // The session is read through getSession, which caches it on this instance.
            Session loSession = getSession();
            Object loBacthId = null;

            // An active batch is suspended while validation reads stored values. finally resumes
            // it even when validation fails, and the write itself happens after the batch is
            // resumed.
            if (loSession.isInBatch())
            {
                loBacthId = loSession.suspendBatch();
            }

            try
            {
                // Classification schemes and instances without a wrapped object skip vital
                // validation entirely.
                if (moBaseObject != null
                    && !(this instanceof com.fentanix.rm.api.impl.ClassificationSchemeImpl))
                {
                    validateVitalproperties(aoProperties);
                }
            }
            finally
            {
                // loBacthId stays null when no batch was active, so nothing is resumed in that
                // case.
                if (loBacthId != null)
                {
                    loSession.resumeBatch(loBacthId);
                }
            }

            ((WriteableMetadataObject) this.thisBaseObject())
                .setProperties(aoProperties);

        }
        catch (InsufficientPermissionException ex)
        {
            // Insufficient permission maps to 5223 and a missing required value to 5224, both with
            // this object's name.
            RMException.getRMException(5223, 40000, ex, new Object[] { getName() });
        }
        catch (PropertyRequiresValueException ex)
        {
            RMException.getRMException(5224, 40000, ex, new Object[] { getName() });
        }
    }

    /**
     * Converts PropertyDescriptions to array of String.
     * 
     * @param aoPropertyDescriptions
     *            PropertyDescriptions object.
     * 
     * @return Array of String[] length of PropertyDescriptions, containing the
     *         symbolic name of each property.
     */
    protected String[] makeArrayOfPropDescription(
        final PropertyDescriptions aoPropertyDescriptions)
    {
        String[] lsArrProp = null;

        // Null gives an empty array, never null.
        if (aoPropertyDescriptions != null)
        {
            lsArrProp = new String[aoPropertyDescriptions.size()];

            Iterator loIterator = aoPropertyDescriptions.iterator();
            int liCount = 0;

            while (loIterator.hasNext())
            {
                PropertyDescription loPropertydescription = null;

                try
                {
                    loPropertydescription = (PropertyDescription) loIterator.next();
                    String lsName = loPropertydescription
                        .getPropertyStringValue("SymbolicName");

                    // The array keeps the iteration order of the property descriptions.
                    lsArrProp[liCount] = lsName;

                }
                catch (Exception ex)
                {
                    RMException.getRMException(5143, 40000, ex, null);
                }

                // The index advances even when reading a name fails, so a failed entry stays null
                // and later names keep their positions.
                liCount++;
            }

        }
        else
        {
            lsArrProp = new String[0];
        }

        return lsArrProp;
    }

    /**
     * Converts BaseObjects of several BaseContainers to BaseObjects of several
     * RM Objects.
     * 
     * @param aoContainers
     *            BaseObjects of several BaseContainers.
     * 
     * @return BaseObjects of several RM Objects.
     * 
     */
    protected BaseObjects getRMObjects(final BaseObjects aoContainers)
    {
        try
        {
            // Starts from the store's getRMObjects collection and appends one typed wrapper per
            // container.
            RMObjectStore loRMOS = getObjectStore();
            BaseObjects loRMObjects = loRMOS.getRMObjects();

            Iterator loIterator = aoContainers.iterator();

            while (loIterator.hasNext())
            {

                ReadableMetadataObject loObj = (ReadableMetadataObject) loIterator
                    .next();

                // The wrapper type is chosen by RMEntityType: 100 classification scheme, 101
                // record category, 103 volume, 105/106/108/110 record folder, 301/302/303 record
                // info, 800 guide, 801 section, 802 topic.
                int liRMType = loObj.getPropertyIntValue("RMEntityType");

                BaseObject loRMObject = null;
                switch (liRMType)
                {
                    case 100:
                        loRMObject = loRMOS
                            .getClassificationSchemeInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 101:
                        loRMObject = loRMOS.getRecordCategoryInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 103:
                        loRMObject = loRMOS.getVolumeInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 105:
                    case 106:
                    case 108:
                    case 110:
                        loRMObject = loRMOS.getRecordFolderInterface((Folder) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 301:
                    case 302:
                    case 303:
                        loRMObject = loRMOS.getRecordInfoInterface((com.fentanix.wcm.api.Document) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    case 800:
                        loRMObject = new ClassificationGuideImpl((Folder) loObj);

                        loRMObjects.add(loRMObject);
                        break;
                    case 801:

                        loRMObject = new GuideSectionImpl((Folder) loObj);
                        loRMObjects.add(loRMObject);
                        break;
                    case 802:
                        loRMObject = new GuideTopicImpl((com.fentanix.wcm.api.Document) loObj);
                        loRMObjects.add(loRMObject);

                        break;
                    // Containers of any other type are left out without error.
                    default:
                        break;
                }
            }

            return loRMObjects;
        }
        catch (PropertyNotFoundException ex)
        {
            throw RMException.getRMException(1102, 40000, ex,
                new Object[] { this, ex.getMessage() });
        }
    }

    /**
     * Sets data obtained on execution of disposition level phases on the entity
     */
    protected void setFinalPhaseDataOnEntity(final RMObject aoRMObject)
    {

        // Clears the current phase fields, sets IsFinalPhaseCompleted to true and writes
        // everything through aoRMObject in one call.
        LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
            "[enter] setFinalPhaseDataOnEntity | aoRMObject : < {%1} >",
            new Object[] { aoRMObject },
            10000);

        Properties loProps = ObjectFactory.getProperties();

        Property loCurPhaseExeSta = ObjectFactory
            .getProperty("CurrentPhaseExecutionStatus");
        loCurPhaseExeSta.setValue((Integer) null);
        loProps.add(loCurPhaseExeSta);

        Property loCurPhaseExeDate = ObjectFactory
            .getProperty("CurrentPhaseExecutionDate");
        loCurPhaseExeDate.setValue((Date) null);
        loProps.add(loCurPhaseExeDate);

        Property loCurPhaseDesiDate = ObjectFactory
            .getProperty("CurrentPhaseDecisionDate");
        loCurPhaseDesiDate.setValue((Date) null);
        loProps.add(loCurPhaseDesiDate);

        Property loScreeningRequired = ObjectFactory.getProperty("IsScreeningRequired");
        loScreeningRequired.setValue(false);
        loProps.add(loScreeningRequired);

        Property loCurPhaseId = ObjectFactory.getProperty("CurrentPhaseId");
        loCurPhaseId.setValue((String) null);
        loProps.add(loCurPhaseId);

        Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
        loCurrentAction.setValue((ValueObject) null);
        loProps.add(loCurrentAction);

        try
        {
            // CurrentActionType is read before it is cleared in the same write. Type 6 closes an
            // open ClosableObject, except under implementation type 602.
            int liActionType = aoRMObject.getPropertyIntValue("CurrentActionType");
            if (liActionType == 6)
            {
                if (aoRMObject instanceof ClosableObject
                    && !((ClosableObject) aoRMObject).isClosed(false))
                {
                    if (getRMImplementationType() != 602)
                    {
                        ((ClosableObject) aoRMObject).close("Closed by sweep");
                    }
                }
            }
        }
        catch (RMException ex)
        {
            RMException.getRMException(5144, 40000, ex, new Object[] { getName() });
        }
        catch (PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex,
                new Object[] { this, ex.getMessage() });
        }

        Property loCurrentActionType = ObjectFactory
            .getProperty("CurrentActionType");
        loCurrentActionType.setValue((Integer) null);
        loProps.add(loCurrentActionType);

        Property loCurPhaseExportDest = ObjectFactory
            .getProperty("CurrentPhaseExportDestination");
        loCurPhaseExportDest.setValue((String) null);
        loProps.add(loCurPhaseExportDest);

        Property loCurPhaseExportFormat = ObjectFactory
            .getProperty("CurrentPhaseExportFormat");
        loCurPhaseExportFormat.setValue((com.fentanix.wcm.api.Document) null);
        loProps.add(loCurPhaseExportFormat);

        // Marks the end of the schedule, so later phase processing has a recorded final state.
        Property loIsFinalPhaseExecuted = ObjectFactory
            .getProperty("IsFinalPhaseCompleted");
        loIsFinalPhaseExecuted.setValue(true);
        loProps.add(loIsFinalPhaseExecuted);

        ((WriteableMetadataObject) aoRMObject).setProperties(loProps);

        LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
            "[exit] setFinalPhaseDataOnEntity ", null,
            10000);

    }

    /**
     * Records a completed disposal phase of an entity as a custom object.
     * 
     * @param aoRMObject
     *            Entity for which phases completed.
     * @param aoPhaseObject
     *            disposition phase object
     * @param aoPhaseAction
     *            action of the disposition phase
     */
    protected void addDiposalPhases(final RMObject aoRMObject,
        CustomObject aoPhaseObject, CustomObject aoPhaseAction)
    {

        // Creates one custom object of type 202 per completed phase. It copies the execution date,
        // reviewer and decision date, plus the phase pointer and id when a phase is given.
        try
        {

            LoggingUtil.setLoggerMessage(
                RMObjectImpl.moRMLogger,
                "[enter] addDiposalPhases (RMObject, CustomObject, CustomObject) | aoRMObject : < {%1} > , aoPhaseObject : < {%2} > , aoPhaseAction : < {%3} > ",
                new Object[] { aoRMObject, aoPhaseObject, aoPhaseAction },
                10000);

            // The fetch order fixes the indexes used below: 0 execution date, 1 Reviewer, 2
            // decision date, 3 review decision, 4 review comments.
            String[] laPhasePropNames = new String[] { "CurrentPhaseExecutionDate",
                "Reviewer", "CurrentPhaseDecisionDate",
                "CurrentPhaseReviewDecision", "CurrentPhaseReviewComments" };

            Properties loDisposalPhaseProperties = aoRMObject
                .getProperties(laPhasePropNames);

            Date loCurrentPhaseExecutionDate = ((Property) loDisposalPhaseProperties
                .get(0)).getDateValue();

            String loReviewer = ((Property) loDisposalPhaseProperties.get(1))
                .getStringValue();

            Date loCurrentPhaseDecisionDate = ((Property) loDisposalPhaseProperties
                .get(2)).getDateValue();

            Properties loProps = ObjectFactory.getProperties();

            Property loPhaseExceutionDate = ObjectFactory
                .getProperty("PhaseExecutionDate");
            loPhaseExceutionDate.setValue(loCurrentPhaseExecutionDate);
            
            loProps.add(loPhaseExceutionDate);

            // With no phase object, the record is created without phase and AccessionTo.
            if (aoPhaseObject != null)
            {
                Property loPhase = ObjectFactory.getProperty("phase");
                loPhase.setValue(aoPhaseObject.thisBaseObject());
                loProps.add(loPhase);

                Property loPhaseID = ObjectFactory.getProperty("AccessionTo");
                loPhaseID.setValue(aoPhaseObject.getId());
                loProps.add(loPhaseID);
            }

            // Records point through RecordInfoPtr. Every other entity points through RMFolderPtr.
            if (aoRMObject instanceof RecordInfo)
            {
                Property loRecordPointer = ObjectFactory.getProperty("RecordInfoPtr");
                loRecordPointer.setValue(aoRMObject.thisBaseObject());
                loProps.add(loRecordPointer);

            }
            else
            {
                Property loRMFolderPointer = ObjectFactory.getProperty("RMFolderPtr");
                loRMFolderPointer.setValue(aoRMObject.thisBaseObject());
                loProps.add(loRMFolderPointer);

            }
            Property loReviewerDetails = ObjectFactory.getProperty("ReviewerDetails");
            loReviewerDetails.setValue(loReviewer);
            loProps.add(loReviewerDetails);

            Property loPhaseDecisiondate = ObjectFactory
                .getProperty("PhaseDecisionDate");
            loPhaseDecisiondate.setValue(loCurrentPhaseDecisionDate);
            loProps.add(loPhaseDecisiondate);
            
            if (aoPhaseAction != null)
            {
                int liActionType = aoPhaseAction.getPropertyIntValue("ActionType");
                // Actions 2, 3 and 5 also copy the phase's ExportDestination. ExportFormat is
                // added without a value.
                if (liActionType == 2 || liActionType == 5 || liActionType == 3)
                {
                	Property loCurPhaseExportDest = ObjectFactory
                			.getProperty("ExportDestination");
                	loCurPhaseExportDest.setValue(aoPhaseObject
                			.getPropertyStringValue("ExportDestination"));
                	loProps.add(loCurPhaseExportDest);
                	Property loCurPhaseExportFormat = ObjectFactory
                			.getProperty("ExportFormat");
                	loProps.add(loCurPhaseExportFormat);
                }
                
                else if (liActionType == 1)
            	{
                       	Property loPropReviewDate = ObjectFactory
                       						.getProperty("ReviewDate");
                	loPropReviewDate.setValue(loCurrentPhaseDecisionDate);

                	loProps.add(loPropReviewDate);

                	// For review action 1, ReviewComments is built as the comments, a '-', and
                	// then the decision.
                	String lsPropReviewDecision = ((Property) loDisposalPhaseProperties
                			.get(3)).getStringValue();
                	Property loPropReviewComments = ObjectFactory
                			.getProperty("ReviewComments");
                	String lsReviewComments = ((Property) loDisposalPhaseProperties
                			.get(4)).getStringValue();
                	if (lsReviewComments == null)
            		{
                    	lsReviewComments = "";
            		}
                	// For example, 'ok' with 'Retain' gives 'ok-Retain', only 'Retain' gives
                	// 'Retain', and only 'ok' gives 'ok'.
                	if (!lsReviewComments.equals("") && lsPropReviewDecision != null)
            		{
                    	lsReviewComments = lsReviewComments + "-";
            		}

                	if (lsPropReviewDecision != null)
            		{
                    	lsReviewComments = lsReviewComments + lsPropReviewDecision;
            		}
                	loPropReviewComments.setValue(lsReviewComments);
                	loProps.add(loPropReviewComments);

                }

            }
            
            // The record is created in this object's store, even when aoRMObject is another
            // entity.
            getObjectStore().createRMCustomObject(202, loProps, null);

            LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
                "[exit] addDiposalPhases (RMObject, CustomObject, CustomObject)",
                null, 10000);
        }
        catch (RMException rme)
        {
            RMException.getRMException(5145, 40000, rme, new Object[] { aoRMObject });
        }
        catch (PropertyNotFoundException ex)
        {
            RMException.getRMException(1102, 40000, ex,
                new Object[] { aoRMObject, ex.getMessage() });
        }
        catch (Exception ex)
        {
            RMException.getRMException(5145, 40000, ex, new Object[] { aoRMObject });
        }
    }

    /**
     * Adds all properties required for starting disposal process on entities
     * 
     * @param aoProperties
     *            properties assigned to entity on which disposition schedule is
     *            assigned
     * @param aoAllocationdate
     *            allocation date for disposition schedule
     * 
     * @return properties with all properties required for disposition process
     * 
     * @throws RMException
     */
    Properties addDisposalAllocationProps(final Properties aoProperties,
        final Date aoAllocationdate)
        throws RMException
    {
        // Appends to and returns the caller's own Properties. It adds the allocation date plus
        // null or false values for every current phase, cutoff and external event field, so a new
        // allocation starts with no phase state.
        LoggingUtil.setLoggerMessage(
            RMObjectImpl.moRMLogger,
            "[enter] addDisposalAllocationProps | aoProperties : < {%1} >, aoAllocationdate : < {%2} > ",
            new Object[] { aoProperties, aoAllocationdate },
            10000);

        // Only this property carries a caller value; all the rest are reset values.
        Property loDisposalAllocationdate = ObjectFactory
            .getProperty("DisposalScheduleAllocationDate");
        loDisposalAllocationdate.setValue(aoAllocationdate);
        aoProperties.add(loDisposalAllocationdate);

        Property loCurrentPhaseDate = ObjectFactory
            .getProperty("CurrentPhaseExecutionDate");
        loCurrentPhaseDate.setValue((Date) null);
        aoProperties.add(loCurrentPhaseDate);

        Property loCurrentPhasedateStatus = ObjectFactory
            .getProperty("CurrentPhaseExecutionStatus");
        loCurrentPhasedateStatus.setValue((Integer) null);
        aoProperties.add(loCurrentPhasedateStatus);

        Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
        loCurrPhaseID.setValue((String) null);
        aoProperties.add(loCurrPhaseID);

        Property loPropCurActType = ObjectFactory.getProperty("CurrentActionType");
        loPropCurActType.setValue((Integer) null);
        aoProperties.add(loPropCurActType);

        Property loPropDispinher = ObjectFactory.getProperty("CutoffInheritedFrom");
        loPropDispinher.setValue((String) null);
        aoProperties.add(loPropDispinher);

        Property loPropIsScreen = ObjectFactory.getProperty("IsScreeningRequired");
        loPropIsScreen.setValue(false);
        aoProperties.add(loPropIsScreen);

        Property lolastSweepdate = ObjectFactory.getProperty("LastSweepDate");
        lolastSweepdate.setValue((Date) null);
        aoProperties.add(lolastSweepdate);

        Property loFinalPhase = ObjectFactory.getProperty("IsFinalPhaseCompleted");
        loFinalPhase.setValue(false);
        aoProperties.add(loFinalPhase);

        Property loExternalEventdate = ObjectFactory
            .getProperty("ExternalEventOccurrenceDate");
        loExternalEventdate.setValue((Date) null);
        aoProperties.add(loExternalEventdate);

        Property loCuttoffDate = ObjectFactory.getProperty("CutoffDate");
        loCuttoffDate.setValue((Date) null);
        aoProperties.add(loCuttoffDate);

        Property loCurrentAction = ObjectFactory.getProperty("CurrentPhaseAction");
        loCurrentAction.setValue((CustomObject) null);
        aoProperties.add(loCurrentAction);

        Property loCurrentDecision = ObjectFactory
            .getProperty("CurrentPhaseDecisionDate");
        loCurrentDecision.setValue((Date) null);
        aoProperties.add(loCurrentDecision);

        Property loCurrentPhaseReviewDecision = ObjectFactory
            .getProperty("CurrentPhaseReviewDecision");
        loCurrentPhaseReviewDecision.setValue((String) null);
        aoProperties.add(loCurrentPhaseReviewDecision);

        LoggingUtil.setLoggerMessage(RMObjectImpl.moRMLogger,
            "[exit] addDisposalAllocationProps | aoProperties : < {%1} >",
            new Object[] { aoProperties }, 10000);

        return aoProperties;
    }
	
	/**
	 * A variant that takes the action type from the entity's CurrentActionType. It always records
	 * ReviewDate, ReviewComments and PhaseDecisionDate from CurrentPhaseDecisionDate.
	 */
	protected void addDiposalPhase( RMObject aoRMObject, CustomObject aoPhaseObject )
	{
		try
		{	
			LoggingUtil.setLoggerMessage( moRMLogger,
										  "[enter] addDiposalPhases"+
										  " (RMObject, CustomObject)"+
										  " | aoRMObject : < {%1} >,"+
										  " aoPhaseObject : < {%2} >",
										  new Object[]{ aoRMObject, aoPhaseObject }, 
										  10000);
			
			// The index order used below follows this array: 0 execution date, 1 action type, 2
			// decision date, 3 decision, 4 comments, 5 Reviewer, 6 LastReviewedBy.
			Properties loDisposalPhaseProperties = aoRMObject.getProperties( new String[]{ "CurrentPhaseExecutionDate", "CurrentActionType", "CurrentPhaseDecisionDate", "CurrentPhaseReviewDecision", "CurrentPhaseReviewComments", "Reviewer", "LastReviewedBy" } );
			Date loCurrentPhaseExecutionDate = ( ( Property )loDisposalPhaseProperties.get( 0 ) ).getDateValue();
			
			Properties loProps = ObjectFactory.getProperties();

			Property loPhaseExceutionDate = ObjectFactory.getProperty( "PhaseExecutionDate" );
			loPhaseExceutionDate.setValue( loCurrentPhaseExecutionDate );
			loProps.add( loPhaseExceutionDate );
			
			// Actions 2, 3 and 5 copy ExportDestination from aoPhaseObject and add an empty
			// ExportFormat.
			int liActionType = ( ( Property )loDisposalPhaseProperties.get( 1 ) ).getIntValue();
			if( liActionType == 2 || liActionType == 5 || liActionType == 3 )
			{	
				Property loCurPhaseExportDest = ObjectFactory.getProperty("ExportDestination");
				loCurPhaseExportDest.setValue( aoPhaseObject.getPropertyStringValue( "ExportDestination" ) );				
				loProps.add( loCurPhaseExportDest );
				
				Property loCurPhaseExportFormat = ObjectFactory.getProperty( "ExportFormat" );
				loProps.add( loCurPhaseExportFormat );
			}

			// Review fields are written for every action type here, not only for reviews.
			Property loPropReviewDate = ObjectFactory.getProperty("ReviewDate");
			Date loDateLastReview = ( ( Property )loDisposalPhaseProperties.get( 2 ) ).getDateValue();
			loPropReviewDate.setValue(loDateLastReview);
			loProps.add(loPropReviewDate);

			String lsPropReviewDecision = ( ( Property )loDisposalPhaseProperties.get( 3 ) ).getStringValue();
							
			Property loPropReviewComments = ObjectFactory.getProperty("ReviewComments");
			String lsReviewComments=( ( Property )loDisposalPhaseProperties.get( 4 ) ).getStringValue();
			if ( lsReviewComments == null )
			{
				lsReviewComments = "";
			}
			if ( lsReviewComments != "" && lsPropReviewDecision != null )
			{
				lsReviewComments = lsReviewComments + "-";
			}
				
			if ( lsPropReviewDecision != null )
			{
				lsReviewComments = lsReviewComments + lsPropReviewDecision;
			}
			loPropReviewComments.setValue( lsReviewComments );
			loProps.add(loPropReviewComments);

			// Phase pointer and id are added only when a phase object is given.
			if(aoPhaseObject!=null)
			{
				Property loPhase =ObjectFactory.getProperty("phase");
				loPhase.setValue(aoPhaseObject.thisBaseObject());
				loProps.add(loPhase);
				
				Property loPhaseID =ObjectFactory.getProperty("AccessionTo");
				loPhaseID.setValue(aoPhaseObject.getId());
				loProps.add(loPhaseID);				
			}	

			//set RI ptr
			if(aoRMObject instanceof RecordInfo)
			{
				Property loRecordPointer =ObjectFactory.getProperty("RecordInfoPtr");
				loRecordPointer.setValue(aoRMObject.thisBaseObject());		
				loProps.add(loRecordPointer);
			}
			else
			{
				//set RF ptr
				Property loRMFolderPointer =ObjectFactory.getProperty("RMFolderPtr");
				loRMFolderPointer.setValue(aoRMObject.thisBaseObject());
				loProps.add(loRMFolderPointer);					
			}			

			Property loReviewerDetails =ObjectFactory.getProperty("ReviewerDetails");
			// ReviewerDetails comes from LastReviewedBy, or from Reviewer when LastReviewedBy is
			// null.
			if ( aoRMObject.getPropertyStringValue( "LastReviewedBy" ) == null )
			{
				String lsReviewer = ( ( Property )loDisposalPhaseProperties.get( 5 ) ).getStringValue();
				loReviewerDetails.setValue( lsReviewer );				
			}
			else
			{
				String lsReviewerDetails = ( ( Property )loDisposalPhaseProperties.get( 6 ) ).getStringValue();
				loReviewerDetails.setValue( lsReviewerDetails );
			}			
			loProps.add(loReviewerDetails);

			Property loPhaseDecisiondate = ObjectFactory.getProperty( "PhaseDecisionDate" );
			loPhaseDecisiondate.setValue(loDateLastReview);
			loProps.add( loPhaseDecisiondate );


			// The new record is created as custom object type 202 in this object's store.
			getObjectStore().createRMCustomObject( 202,loProps ,null);

			LoggingUtil.setLoggerMessage( moRMLogger, 
					  					  "[exit] addDiposalPhases (RMObject, CustomObject)",
					  					  null, 
					  					  10000 );					
		}	
		catch(RMException rme)
		{
			// 1000*10*4 and 10*1000*4 both equal 40000, the value used by the other error calls in
			// this class.
			RMException.getRMException(5145,1000*10*4,rme, new Object[]{aoRMObject});
		}
		catch(PropertyNotFoundException ex)
		{			
			RMException.getRMException( 1102, 10*1000*4, ex, new Object[]{ aoRMObject, ex.getMessage() } );
		}
		catch(Exception ex)
		{
			RMException.getRMException(5145,10*1000*4,ex, new Object[]{aoRMObject});
		}
	}
	
	/**
	 * Stamps DisposalAuthorizedBy with the current user id from the store, skipping vital
	 * validation.
	 */
	protected void updateDisposalAuthorizedBy()
	{
		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[enter] updateDisposalAuthorizedBy",
				  					  null,
				  					  10000 );

		Properties loProperties = ObjectFactory.getProperties();
		Property loDisposalAuthorizedBy = ObjectFactory.getProperty( "DisposalAuthorizedBy" );
		loDisposalAuthorizedBy.setValue( RMUtil._getUserId(getObjectStore()));
		loProperties.add( loDisposalAuthorizedBy );
		this.setPropertiesBypassValidation( loProperties );

		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[exit] updateDisposalAuthorizedBy",
				  					  null,
				  					  10000 );
	}
	
	/**
	 * Resets CurrentPhaseExecutionStatus to 1, the status that initiateDisposition(VWSession)
	 * selects on, then checks that the current phase still exists in the schedule.
	 */
	protected void rollback_currPhExecStatus()
	{
		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[enter] rollback_currPhExecStatus",
				  					  null,
				  					  10000 );

		Properties loProperties = ObjectFactory.getProperties();
		Property loCurrPhExecStatus = ObjectFactory.getProperty( "CurrentPhaseExecutionStatus" );
		loCurrPhExecStatus.setValue( 1 );
		loProperties.add( loCurrPhExecStatus );
		this.setPropertiesBypassValidation( loProperties );
		// The phase check runs after the status write, so a rebuild from the schedule can
		// overwrite the status again.
		validatePhaseDeletion();
	
		LoggingUtil.setLoggerMessage( moRMLogger,
				  					  "[exit] rollback_currPhExecStatus",
				  					  null,
				  					  10000 );
	}	
	
	/**
	 * Validate PhaseDeletion
	 * Checks whether the current Phase has been deleted. This method is invoked upon rollback.
	 */
	private void validatePhaseDeletion()
	{
		LoggingUtil.setLoggerMessage( moRMLogger, 
									  "[enter] validatePhaseDeletion", 
									  null, 
									  10000 );

		try
		{			
			// A blank CurrentPhaseId does nothing.
			String lsPhaseId = getPropertyStringValue("CurrentPhaseId");
			if(lsPhaseId!=null && !lsPhaseId.trim().equals(""))
			{			
				DispositionSchedule loDispositionSchedule = getAssociatedSchedule();			
				RMCustomObjects loRMCustomObjects = loDispositionSchedule.getPhases();
				RMCustomObject loPhaseObject = null;
				// If the schedule has phases but none carries the current id, the current phase
				// data is rebuilt. If it has no phases at all, the general phase update is used.
				if(loRMCustomObjects.size() != 0 )
				{	
					loPhaseObject = (RMCustomObject)loRMCustomObjects.findByProperty("Id",1,lsPhaseId);						
					if(loPhaseObject == null)
					{
						updateDataFromDiposition(true);
					}
				}
				else
				{			
					updateDataFromDiposition(false);			
				}								
			}
		}
		catch( RMException ex )
		{
			// 4000*10 equals the 40000 used elsewhere.
			RMException.getRMException( 5139, 4000*10, ex, new Object[]{ getName() } );
		}
		catch( PropertyNotFoundException ex )
		{
			RMException.getRMException( 1102, 10*1000*4, ex, new Object[]{ this, ex.getMessage() } );
		}
		catch(Exception ex)
		{
			RMException.getRMException( 5139, 4000*10, ex, new Object[]{ getName() } );
		}
		
		LoggingUtil.setLoggerMessage( moRMLogger, 
				  					  "[exit] validatePhaseDeletion", 
				  					  null, 
				  					  10000 );
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Returns the wrapped name only when this object also implements BaseObject; otherwise it
		// returns null.
		try
		{
			if ( this == null 
				 || !( this instanceof BaseObject ) )
			{
				return null;
			}

			return ((BaseObject)this).getName();
		}
		catch ( Exception ex )
		{	
			throw RMException.getRMException(5146,1000*10*4,ex,null);
		}
	}
	
	/**
	 * Returns the first date of the cycle starting at aoFrequencyDate
	 * that falls after aoBaseDate.
	 */
	private Date calculatedLaunchDate( Date aoBaseDate, 
								   	   Date aoFrequencyDate, 
								       int aiCycleDays,
								       int aiCycleMonths, 
								       int aiCycleYears, 
								       int aiIncrementBy )
	{
		// Each candidate is computed from aoFrequencyDate with a growing multiple, not by stepping
		// from the previous candidate, so month-end clamping does not build up. If the start date
		// is already after aoBaseDate, it is returned itself.
		Date loNextReviewDate = null;		
		Date loBaseCompareDate = aoBaseDate;		
		Date loFrequecyDate = new Date( aoFrequencyDate.getTime() );
		
		if( aiIncrementBy < 1 )
		{
			aiIncrementBy = 1;
		}		
		
		// For example, a base of S plus 14 months with start S and a 1-year cycle: S+1y is not
		// after the base, so S+2y is returned.
		while( !( loFrequecyDate.after( loBaseCompareDate )) )
		{			
			loFrequecyDate = addToDate( aoFrequencyDate, 
										aiIncrementBy * aiCycleYears, 
										aiIncrementBy * aiCycleMonths, 
										aiIncrementBy * aiCycleDays );
			
			aiIncrementBy++;

		}
		loNextReviewDate = loFrequecyDate;
		return loNextReviewDate;
	}
	
	private Date calculatedNextLaunchDate( Date aoBaseDate, 
			   							   Date aoFrequencyDate, 
			   							   int aiCycleDays, 
			   							   int aiCycleMonths, 
			   							   int aiCycleYears, 
			   							   int aiIncrementBy )
	{
		// Differs from calculatedLaunchDate by always moving at least one cycle, so
		// aoFrequencyDate itself is never returned.
		Date loNextReviewDate = null;
		Date loBaseCompareDate = aoBaseDate;
		Date loFrequecyDate = null;

		if( aiIncrementBy < 1 )
		{
			aiIncrementBy = 1;
		}		

		// For example, start S with base S minus 1 year and a 1-year cycle returns S+1y, even
		// though S already lies after the base.
		do
		{  			
			loFrequecyDate = addToDate( aoFrequencyDate, 
										aiIncrementBy * aiCycleYears, 
										aiIncrementBy * aiCycleMonths, 
										aiIncrementBy * aiCycleDays );
			aiIncrementBy++;
		}
		while( !loFrequecyDate.after( loBaseCompareDate ) );
		
		loNextReviewDate = loFrequecyDate;
		return loNextReviewDate;
	}

	/**
	 * Clears the PreventRMEntityDeletion property of this entity.
	 */
	protected void unsetPreventRMEntityDeletion()
	{
		// Nulls PreventRMEntityDeletion through the path that skips vital validation. Insufficient
		// permission is reported as 5064 with the cause message.
		try
		{
			Properties loProps = ObjectFactory.getProperties();			
			Property loProp = ObjectFactory.getProperty( "PreventRMEntityDeletion" );
	    	loProp.setValue((String)null);
	    	loProps.add( loProp );
	    	this.setPropertiesBypassValidation( loProps );
		}
		catch ( InsufficientPermissionException ex )
		{
			RMException.getRMException( 5064, 4000*10, ex, new Object[]{ getName(), ex.getMessage() } );
		}
	}
	
	/**
	 * This method is responsible for initiating disposition workflow 
	 * for all RMEntity satisfying following condition:
	 * CutoffDate IS NOT NULL And IsDeleted = FALSE And IsFinalPhaseCompleted = FALSE And
	 * CurrentPhaseExecutionDate <= <current date> And CurrentPhaseExecutionStatus = 1
	 * 
	 * @param loSession The VW session
	 * @return the result map
	 * @throws RMException
	 **/
	@SuppressWarnings("unchecked")
	public HashMap initiateDisposition( VWSession loSession ) throws RMException
	{
		// Selects every entity in this subtree, plus this one, that has a cutoff, is not deleted,
		// has no completed final phase, is due and has status 1. Those with a CurrentPhaseAction
		// go to the 'Reviewer' workflow; the rest move on through
		// RMUtil.tranferPhaseWithoutAction.
		boolean lbIsAnyChildOnHold = false;
		LoggingUtil.setLoggerMessage( moRMLogger, 
									  "[enter] initiateDisposition"+
									  " | loSession : < "+loSession+" >",
									  null, 
									  10000 );
		
		// The map is created here and returned at the end.
		HashMap<String, Exception> loHierarchyResult = new HashMap<String, Exception>();										  
		RMObjectStore loObjecStore = getObjectStore();
		RMObjects loChildForInitiate = new RMCollection();
		Map loMap = new HashMap();
		try
		{
			// Only record containers run the child-hold check. For them, a descendant linked to
			// any active hold blocks the whole call with 4208.
			if ( this instanceof RMRecordContainer )
			{
				//fetch all the children which are placed on hold
				String lsID=this.getId();
				RMObjectStore loRMObjectStore=this.getObjectStore();
				// Folders and records below this container that are flagged OnHold go into one map
				// from id to RMEntityType. The flag alone is not enough, so each one is loaded to
				// check whether any of its holds is Active.
				String lsQuery = "SELECT "
					+ " [Id], [RMEntityType] FROM "
					+ "[RMFolder] WHERE ([This] INSUBFOLDER '"
						+ lsID
						+ "' AND [OnHold] = TRUE) ";
				String lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
				String[] lsArrFolderIds = RMUtil._getFieldFromResultSet(lsResultSet,
																		"Id");
				String[] lsArrRMEntity =  RMUtil._getFieldFromResultSet(lsResultSet,
																		"RMEntityType");				
				for( int liCount = 0; liCount < lsArrFolderIds.length; liCount++ )
				{
					loMap.put( lsArrFolderIds[liCount] ,
							   Integer.valueOf(lsArrRMEntity[liCount]));
				}
				
				lsQuery = "SELECT "
					+ "[Id], [RMEntityType] FROM "
					+ "[RecordInfo] WHERE ([This] INSUBFOLDER '"
						+ lsID
						+ "' AND [OnHold] = TRUE) ";
				lsResultSet = RMUtil._getResultSet(loRMObjectStore, lsQuery);
				String [] lsArrRecordIds =RMUtil._getFieldFromResultSet(lsResultSet,
																		"Id");
				lsArrRMEntity =RMUtil._getFieldFromResultSet(lsResultSet,
															 "RMEntityType");
				for( int liCount = 0; liCount < lsArrRecordIds.length; liCount++ )
				{
					loMap.put( lsArrRecordIds[liCount],
							   Integer.valueOf( lsArrRMEntity[liCount] ) );
				}
				 if( (lsArrFolderIds != null || lsArrRecordIds != null ) 
						 && ( lsArrFolderIds.length != 0 || lsArrRecordIds.length != 0 ) )
				 {
					Iterator loDisposalIterator = loMap.keySet().iterator();
					while( loDisposalIterator.hasNext() )
					{
						String lsGuid = ( String )loDisposalIterator.next();
						// The stored entity type picks the class used to load the child.
						int liType = ( Integer )loMap.get( lsGuid );					
						
						//get the child object.
						RMObject loChildObject = ( RMObject )loRMObjectStore.getObject( liType, lsGuid );
						Holds loHolds = ( ( HoldableObject )loChildObject ).getAssociatedHolds();
						
						//check if it is associated with at least one active Hold 
						for( int i = 0 ; i < loHolds.size(); i++ )
						{
							Hold loHold = ( Hold )loHolds.get( i );
							boolean lbIsHoldActive = loHold.getPropertyBooleanValue( "Active" );
							if( lbIsHoldActive )
							{
								lbIsAnyChildOnHold = true;
								break;
							}
						}
						// The first child with an active hold stops the loop with 4208.
						if( lbIsAnyChildOnHold )
						{
							throw RMException.getRMException( 4208, 4000*10, null, new Object[]{ getName() } );
						}
						
					}
				 }
			}
			try
			{
				// Now is formatted as yyyy-MM-dd'T'HH:mm:ss and placed in both queries; '&lt;=' is
				// the XML escape of '<='.
				SimpleDateFormat loFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
				String lsCurrentdate = loFormat.format( new Date() );
				
				//fetch the folders under the current object whose current phase is due
				StringBuffer lsbQuery =new StringBuffer(" SELECT ID, RMENTITYTYPE FROM RMFOLDER RMF ");
				// INSUBFOLDER matches all descendant folders, not only direct children.
				lsbQuery.append(" WHERE RMF.THIS INSUBFOLDER  '");
				lsbQuery.append(this.getId());
				lsbQuery.append("' AND ");
				lsbQuery.append("CutoffDate");
				lsbQuery.append(" IS NOT NULL  AND ");
				lsbQuery.append("IsDeleted");
				lsbQuery.append(" = false AND ");
				lsbQuery.append("IsFinalPhaseCompleted");
				lsbQuery.append(" = false AND ");
				lsbQuery.append("CurrentPhaseExecutionDate");
				lsbQuery.append(" &lt;= ");
				lsbQuery.append(lsCurrentdate);
				lsbQuery.append(" AND ");
				lsbQuery.append("CurrentPhaseExecutionStatus");
				lsbQuery.append(" = ");
				lsbQuery.append(1);
				
				// Every matching folder is loaded with its own entity type and queued for
				// initiation.
				String lsResultSet = RMUtil._getResultSet(loObjecStore, lsbQuery.toString());
				String []lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				String []lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
				for( int liCount = 0; liCount < lsArrIds.length; liCount++ )
				{
					loChildForInitiate.add( loObjecStore.getObject( Integer.valueOf( lsArrRMEntity[liCount] ).intValue(),
							  										lsArrIds[liCount] ) );
				}
				
				//fetch the records under the current object whose current phase is due
				StringBuffer lsbQuery2 =new StringBuffer(" SELECT ID, RMENTITYTYPE FROM RECORDINFO RMF ");
				lsbQuery2.append(" WHERE RMF.THIS INSUBFOLDER  '");
				lsbQuery2.append(this.getId());
				lsbQuery2.append("' AND ");
				lsbQuery2.append("CutoffDate");
				lsbQuery2.append(" IS NOT NULL  AND ");
				lsbQuery2.append("IsDeleted");
				lsbQuery2.append(" = false AND ");
				lsbQuery2.append("IsFinalPhaseCompleted");
				lsbQuery2.append(" = false AND ");
				lsbQuery2.append("CurrentPhaseExecutionDate");
				lsbQuery2.append("  &lt;= ");
				lsbQuery2.append(lsCurrentdate);		
				lsbQuery2.append(" AND ");
				lsbQuery2.append("CurrentPhaseExecutionStatus");
				lsbQuery2.append(" = ");
				lsbQuery2.append(1);
				
				// The same filter is applied to records below this object.
				lsResultSet = RMUtil._getResultSet(getObjectStore(), lsbQuery2.toString());
				lsArrIds = RMUtil._getFieldFromResultSet(lsResultSet, "Id");
				lsArrRMEntity = RMUtil._getFieldFromResultSet(lsResultSet, "RMEntityType");
				for( int liCount = 0; liCount < lsArrIds.length; liCount++ )
				{
					loChildForInitiate.add( loObjecStore.getObject(   Integer.valueOf(lsArrRMEntity[liCount]).intValue(),
							  										  lsArrIds[liCount]) );
				}
				
			}
			catch ( Exception ex )
			{
				// Any query or load failure is reported as 4207.
				throw RMException.getRMException( 4207, 4000*10, ex, new Object[]{ getName() } );
			}			
			
			//include this object itself when its current phase is due
			Properties loProperties=this.getProperties( new String[]{ "CutoffDate",
																	  "CurrentPhaseExecutionDate",
																	  "CurrentPhaseExecutionStatus" } );
			Date loCuttOffDate=( ( Property )loProperties.get( 0 ) ).getDateValue();			
			Date loCurrPhaseExeDate=( ( Property )loProperties.get( 1 ) ).getDateValue();
			int loCurrPhaseExeStatus = ( ( Property )loProperties.get( 2 ) ).getIntValue();
			// This object is added only when its execution date is strictly before now and its
			// status is 1. A hold on it or on a parent is reported as 3028 instead.
			if ( loCuttOffDate != null
					&& loCurrPhaseExeDate != null
					&& loCurrPhaseExeDate.before( new Date() )
					&& loCurrPhaseExeStatus == 1 )
			{
				if( ( ( HoldableObject )this ).isOnHold( true ) )
				{
					throw RMException.getRMException( 3028, 4000*10, null, new Object[]{ getName() } );
				}				
				loChildForInitiate.add( this );
			}
			
			// refresh the phase data of each entity and keep only those
			// whose current phase execution date is set and not in the future.
			Iterator loIterator = loChildForInitiate.iterator();
			while ( loIterator.hasNext() )
			{
				DisposableObject loObject = ( DisposableObject )loIterator.next();
				// The phase data is refreshed first, which may move the execution date. The check
				// below therefore reads the updated value.
				loObject.updatePhaseDataOnEntity();				
				Date loCPEDate = loObject.getPropertyDateValue( "CurrentPhaseExecutionDate" );
				// Entities whose refreshed date is null or in the future are removed from the list
				// through the iterator.
				if(loCPEDate != null && !loCPEDate.after( new Date() ) )
				{		
					continue;
				}
				loIterator.remove();
			}
			
			// if the list does not have elements, throw an exception.
			if ( loChildForInitiate.size() == 0 )
			{
				// An empty list after filtering is reported as 4207.
				throw RMException.getRMException( 4207, 4000*10, null, new Object[]{ getName() } );
			}
			
			//entities with a current phase action go to the review workflow,
			//the others are transferred to their next phase directly
			Vector loVectorIds = new Vector();
			for( int liCount = 0; liCount < loChildForInitiate.size(); liCount++ )
			{
				RMObject loRMObject = ( RMObject )loChildForInitiate.get( liCount );
				// A CurrentPhaseAction value sends the entity to the workflow; no value sends it
				// straight to the next phase.
				if( loRMObject.getPropertyValue( "CurrentPhaseAction" ) != null )
				{
					loVectorIds.add( loRMObject.getId() );
				}
				else
				{
					RMUtil.tranferPhaseWithoutAction( loObjecStore, loRMObject );
				}
			}
			if( loVectorIds != null && loVectorIds.size() > 0 )
			{
				String[] lsArrId = ( String[] )loVectorIds.toArray( new String[ 0 ] );
				// The workflow is launched once for all collected ids.
				RMUtil._launchWorkFlow(loObjecStore, lsArrId , "Reviewer", 1003,loSession);
			}
		}
		catch( RMException aoException )
		{
			// Every failure, including 4207, 4208 and 3028, is rewrapped as 5140 with this
			// object's name.
			throw RMException.getRMException( 5140, 4000*10, aoException, new Object[]{ getName() } );
		}
		catch ( Exception ex )
		{
			throw RMException.getRMException( 5140, 4000*10, ex, new Object[]{ getName() } );
		}
		
		LoggingUtil.setLoggerMessage( moRMLogger, 
									  "[exit] initiateDisposition"+
									  " | loHierarchyResult : < {%1} >",
									  new Object[]{ loHierarchyResult }, 
									  10000 );
		
		return loHierarchyResult;
	}
	

	/**
	 * Writes the caller's review properties first, then resyncs the schedule, validates action 1
	 * and writes a Review audit. Failures roll back the status to 1, ignoring rollback errors,
	 * audit a failed Review and report 5133.
	 */
	public void review( Properties asProperties ) throws RMException
	{		
		
		try
		{
			( ( WriteableMetadataObject )this ).setProperties( asProperties );
			String lsEntityGUID=this.getPropertyStringValue("CutoffInheritedFrom");
			
			validateAssociatedSchedule(lsEntityGUID);

			validateAction(1);
			
			auditEvent( 1, "", 0 );
		}
		catch( RMException rme)
		{
			// Rollback resets CurrentPhaseExecutionStatus to 1.
			try
			{
				rollback_currPhExecStatus();
			}
			catch(Exception ex)
			{
				//Do nothing
			}
			auditEvent( 1, rme.getMessage(), -9999 );
			RMException.getRMException( 5133,40000, rme, null );
		}
		catch( NullPointerException ex )
		{
			try
			{
				rollback_currPhExecStatus();
			}
			catch(Exception e2)
			{
				//Do nothing
			}
			auditEvent( 1, ex.getMessage(), -9999 );
			RMException.getRMException( 5133,40000, ex, null );
		}
		catch( Exception ex )
		{
			try
			{
				rollback_currPhExecStatus();
			}
			catch(Exception e2)
			{
				//Do nothing
			}
			auditEvent( 1, ex.getMessage(), -9999 );
			RMException.getRMException( 5133,40000, ex, null );
		}
	}
  
  /**
   * Validates the supersede property value and updates the superseded dates accordingly.
   * @param aoPropertyMap map of property names to the new values
   */
  void validateSupercedeProperty(Map aoPropertyMap) {
    // Acts only when SupercededBy is among the incoming changes. Other keys in the map are
    // ignored.
    if (aoPropertyMap.containsKey("SupercededBy")) {

      Properties loProperties = ObjectFactory.getProperties();
      Property loProperty = ObjectFactory.getProperty("SupercededDate");
      // The value is cast to a wcm Document, so a new SupercededBy value must be a Document or
      // null.
      com.fentanix.wcm.api.Document loDocumentToSupersede = (com.fentanix.wcm.api.Document) aoPropertyMap.get("SupercededBy");

      // If supercede is changed, set the supersede date on old document to NULL and on
      // new document to Now.
      if (loDocumentToSupersede == null) {
        // A null new value clears SupercededDate on the document currently referenced, if there is
        // one.
        com.fentanix.wcm.api.Document loDocumentToDetach = null;

        try {
          loDocumentToDetach = (com.fentanix.wcm.api.Document) getPropertyValue("SupercededBy");
          loProperty.setValue((Date) null);
          
          if (loDocumentToDetach != null) {
            loProperties.add(loProperty);
            loDocumentToDetach.setProperties(loProperties);
          }
        } catch (Exception ex) {
          RMException.getRMException(1102, 40000, ex,
              new Object[] {getName(), ex.getMessage()});
        }
      } else {

        try {
              // The new document may only be superseding this object
              Values loDocumentGetPreviousSupersede = (Values) loDocumentToSupersede.getPropertyValue("SupercedingRecords");
              // Every SupercedingRecords entry must have this object's id. The first entry with a
              // different id is reported as 2523.
              if (loDocumentGetPreviousSupersede.size() > 0) {
                int iterator = 0;
                for (iterator = 0; iterator < loDocumentGetPreviousSupersede.size(); iterator++) {
                  Value supersededValue = (Value) loDocumentGetPreviousSupersede.get(iterator);
                  if (!((com.fentanix.wcm.api.Document) supersededValue.getValue()).getId().equals(this.getId())) {
                    throw RMException.getRMException(2523, 40000, null,
                        new Object[] { getName() });
                  }
                }
              }
              
          // The previously superseding document has its date cleared before the new one is
          // stamped.
          com.fentanix.wcm.api.Document loDocumentPreviouslySuperseded = (com.fentanix.wcm.api.Document) getPropertyValue("SupercededBy");
          if (loDocumentPreviouslySuperseded != null) {
            Properties loPropertiesOldObject = ObjectFactory.getProperties();
            loProperty.setValue((Date) null);
            loPropertiesOldObject.add(loProperty);

            loDocumentPreviouslySuperseded.setProperties(loPropertiesOldObject);
          }

          // The new superseding document gets SupercededDate set to now.
          loProperty.setValue(new Date());
          loProperties.add(loProperty);
          loDocumentToSupersede.setProperties(loProperties);
        } catch (Exception ex) {
          RMException.getRMException(1102, 40000, ex,
              new Object[] {getName(), ex.getMessage()});
        }
      }
    }
  }

  /**
   * This method fetches the SQL query of a given aggregation from the condition XML
   * 
   * @param asConditionXML condition XML holding customobject entries
   * @param asAggregation aggregation to look for
   * @return the SQL query, or null if none matches
   */
  private String getSqlQueryFromConditionXML(String asConditionXML, String asAggregation) {
    // Null or empty XML is returned exactly as given.
    if (asConditionXML == null || "".equals(asConditionXML)) {
      return asConditionXML;
    }

    Document loXMLDocument = RMUtil._createXMLDoc(asConditionXML);
    // Each customobject element is a candidate. The first one whose aggregation matches and that
    // has sql text wins.
    NodeList loListOfCustomObject = loXMLDocument.getElementsByTagName("customobject");
    int liConditionCount = loListOfCustomObject.getLength();

    for (int i = 0; i < liConditionCount; i++) {
      Element loElement = (Element) loListOfCustomObject.item(i);
      NodeList loAggregationList = loElement.getElementsByTagName("aggregation");

      if (loAggregationList == null) {
        continue;
      }

      Node loAggregation = loAggregationList.item(0);

      if (loAggregation == null) {
        continue;
      }

      Node loAggregationNode = loAggregation.getFirstChild();
      if (loAggregationNode == null) {
        continue;
      }

      String lsAggregation = loAggregationNode.getNodeValue();
      // Matching ignores case, so 'volume' matches 'Volume'.
      if (asAggregation.equalsIgnoreCase(lsAggregation) == false) {
        continue;
      }

      NodeList loSqlList = loElement.getElementsByTagName("sql");
      if (loSqlList == null) {
        continue;
      }

      Node loSql = loSqlList.item(0);
      if (loSql == null) {
        continue;
      }

      Node loSqlNode = loSql.getFirstChild();
      if (loSqlNode == null) {
        continue;
      }

      // For example, an element with aggregation 'Volume' and sql 'select x from Volume where A=1'
      // returns that SQL for 'Volume'.
      return loSqlNode.getNodeValue();
    }
    // No matching element returns null, which unHold treats as 'no condition for this
    // aggregation'.
    return null;
  }

  /**
   * The property set is built once and cached in loProps. Later calls write the same set again.
   */
  public void clearDispositionData() throws RMException {
    // Compared with getDefaultDispositionProps, this set also clears CurrentPhaseReviewComments
    // and IsFinalPhaseCompleted and leaves recalculatephaseretention untouched.
    if (loProps == null || loProps.size() == 0) {
      loProps = ObjectFactory.getProperties();
      Property loCuttOffDate = ObjectFactory.getProperty("CutoffDate");
      Property loCurrentPhaseExecutionDate = ObjectFactory.getProperty("CurrentPhaseExecutionDate");
      Property loCurrentPhaseExecutionStatus = ObjectFactory.getProperty("CurrentPhaseExecutionStatus");
      Property loCurrentPhaseDecisionDate = ObjectFactory.getProperty("CurrentPhaseDecisionDate");
      Property loCurrentPhaseAction = ObjectFactory.getProperty("CurrentPhaseAction");
      Property loCurrentPhaseReviewDecision = ObjectFactory.getProperty("CurrentPhaseReviewDecision");
      Property loCurrentPhaseReviewComments = ObjectFactory.getProperty("CurrentPhaseReviewComments");
      Property loLastSweepDate = ObjectFactory.getProperty("LastSweepDate");
      Property loCuttOffInheritedFrom = ObjectFactory.getProperty("CutoffInheritedFrom");
      Property loCurrentActionType = ObjectFactory.getProperty("CurrentActionType");
      Property loCurrPhaseID = ObjectFactory.getProperty("CurrentPhaseId");
      Property loPropIsScreen = ObjectFactory.getProperty("IsScreeningRequired");
      Property loPropIsFinalPhaseCompleted = ObjectFactory.getProperty("IsFinalPhaseCompleted");

      loCuttOffDate.setValue((Date) null);
      loCurrentPhaseExecutionDate.setValue((Date) null);
      loCurrentPhaseExecutionStatus.setValue((String) null);
      loCurrentPhaseDecisionDate.setValue((Date) null);
      loCurrentPhaseAction.setValue((CustomObject) null);
      loCurrentPhaseReviewDecision.setValue((String) null);
      loCurrentPhaseReviewComments.setValue((String) null);
      loCuttOffInheritedFrom.setValue((String) null);
      loCurrentActionType.setValue((Integer) null);
      loLastSweepDate.setValue((Date) null);
      loCurrPhaseID.setValue((String) null);
      loPropIsScreen.setValue(false);
      loPropIsFinalPhaseCompleted.setValue(false);
      
      loProps.add(loCuttOffDate);
      loProps.add(loCurrentPhaseExecutionDate);
      loProps.add(loCurrentPhaseExecutionStatus);
      loProps.add(loCurrentPhaseDecisionDate);
      loProps.add(loCurrentPhaseAction);
      loProps.add(loCurrentPhaseReviewDecision);
      loProps.add(loCurrentPhaseReviewComments);
      loProps.add(loCuttOffInheritedFrom);
      loProps.add(loCurrentActionType);
      loProps.add(loLastSweepDate);
      loProps.add(loCurrPhaseID);
      loProps.add(loPropIsScreen);
      loProps.add(loPropIsFinalPhaseCompleted);
    }
    // Written through setProperties, so vital validation runs on these properties.
    setProperties(loProps);
  }

  public void clearVitalData() throws RMException {
    // Clears the review dates, comments and sweep date, and sets VitalWorkflowStatus to 1.
    if (loVitalProps == null || loVitalProps.size() == 0) {
      loVitalProps = ObjectFactory.getProperties();
      Property loNextReviewDate = ObjectFactory.getProperty("VitalRecordNextReviewDate");
      Property loReviewDate = ObjectFactory.getProperty("VitalRecordReviewDate");
      Property loVitalRecordDeclareDate = ObjectFactory.getProperty("VitalRecordDeclareDate");
      Property loVitalRecordReviewComments = ObjectFactory.getProperty("VitalRecordReviewComments");
      Property loVitalWorkflowStatus = ObjectFactory.getProperty("VitalWorkflowStatus");
      Property loVitalSweepDate = ObjectFactory.getProperty("VitalSweepDate");

      loNextReviewDate.setValue((Date) null);
      loReviewDate.setValue((Date) null);
      // Because the set is cached in loVitalProps, the declare date is the time of the first call
      // on this instance.
      loVitalRecordDeclareDate.setValue(new Date());
      loVitalRecordReviewComments.setValue((String) null);
      loVitalWorkflowStatus.setValue(Integer.valueOf(1));
      loVitalSweepDate.setValue((Date) null);
      
      loVitalProps.add(loNextReviewDate);
      loVitalProps.add(loReviewDate);
      loVitalProps.add(loVitalRecordDeclareDate);
      loVitalProps.add(loVitalRecordReviewComments);
      loVitalProps.add(loVitalWorkflowStatus);
      loVitalProps.add(loVitalSweepDate);
    }
    // The write goes through setProperties, with vital validation and batch suspension.
    setProperties(loVitalProps);
  }

  /**
   * Recalculates the cutoff through the associated disposition schedule, unless the phase
   * retention flag is 3 and the schedule has not changed since the last sweep.
   */
  public void recalculateCuttOff() {
    try {
      // Objects that are not disposable are ignored.
      if (this instanceof DisposableObject) {

        DispositionSchedule loAssociatedSchedule = getAssociatedSchedule();
        Properties loDisposalProperties = getProperties(new String[] { "LastSweepDate",
            "recalculatephaseretention" });
        Date loSweepDate = ((Property) loDisposalProperties.get(0)).getDateValue();
        int liInt = ((Property) loDisposalProperties.get(1)).getIntValue();

        // The schedule's DateLastModified is compared with this entity's LastSweepDate.
        Date loDateModified = loAssociatedSchedule.getPropertyDateValue("DateLastModified");

        // For example, a flag of 3 with equal dates skips the recalculation, while a flag of 1 or
        // any difference in the dates recalculates.
        if ((liInt != 3) || !loDateModified.equals(loSweepDate)) {
          loAssociatedSchedule.recalculateCutOff((DisposableObject) this);
        }
      }
    } catch (Exception ex) {
      // Any failure, including a missing schedule, is reported as 4238 with this object's name.
      throw RMException.getRMException(4238, 40000,
          ex, new Object[] {getName()});
    }
  }

  /**
   * A nonzero value makes getRMEntityType skip the property read.
   */
  protected void setRMEntityType(int aiEntityType) {
    RM_ENTITY_TYPE = aiEntityType;
  }

  /**
   * Writes nothing when AuditLevel is 0. Failure reasons get the prefix, and the success text
   * includes who and when, with the date formatted MM-dd-yy.
   */
  protected void auditUpgradeEvent(String asReason, String fromSL, String toSL, String upgradedBy,
      Date upgradedOn, int aiEventStatus) {
    String lsLastReviewedBy;
    String asDescription;
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");

        if (aiEventStatus == -9999) {
          asReason = "Reason For Failure: ".concat(asReason);
        }

        String recordName = getName();
        asDescription = "";
        // The date is formatted only on success, so upgradedOn can be null for a failure audit.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        if (aiEventStatus == 0) {
          // success message
          asDescription = RMString.localize("upgradesuccess",
              " RM Entity, {0} is successfully Upgraded from {1} to {2} by {3} on date {4}",
              new Object[] {recordName, fromSL, toSL, upgradedBy, dateFormat.format(upgradedOn)});
        } else if (aiEventStatus == -9999) {
          // failure message
          asDescription = RMString.localize("upgradefail",
              " RM Entity, {0} could not be Upgraded from {1} to {2}",
              new Object[] {recordName, fromSL, toSL});
        }

        RMUtil._auditEvent(this, asReason, "Upgrade", asDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  /**
   * Same pattern as auditUpgradeEvent, with the 'Downgrade' event name and the downgrade texts.
   */
  protected void auditDowngradeEvent(String asReason, String fromSL, String toSL,
      String downgradedBy, Date downgradedOn, int aiEventStatus) {
    String lsLastReviewedBy;
    String asDescription;
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");

        if (aiEventStatus == -9999) {
          asReason = "Reason For Failure: ".concat(asReason);
        }

        String recordName = getName();
        asDescription = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        if (aiEventStatus == 0) {
          // success message
          asDescription = RMString.localize("downgradesuccess",
              " RM Entity, {0} is successfully Downgraded from {1} to {2} by {3} on date {4}.",
              new Object[] {recordName, fromSL, toSL, downgradedBy, dateFormat.format(downgradedOn)});
        } else if (aiEventStatus == -9999) {
          // failure message
          asDescription = RMString.localize("downgradefail",
              " RM Entity, {0} could not be Downgraded from {1} to {2}", new Object[] {
              recordName, fromSL, toSL});
        }

        RMUtil._auditEvent(this, asReason, "Downgrade", asDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  /**
   * Same pattern with the 'Declassify' event name. The success text names only the source level,
   * the actor and the date.
   */
  protected void auditDeclassifyEvent(String asReason, String fromSL, String declassifiedBy,
      Date declassifiedOn, int aiEventStatus) {
    String lsLastReviewedBy;
    String asDescription;
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");

        if (aiEventStatus == -9999) {
          asReason = "Reason For Failure: ".concat(asReason);
        }

        String recordName = getName();
        asDescription = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy");
        if (aiEventStatus == 0) {
          // success message
          asDescription = RMString.localize("declassifysuccess",
              " RM Entity, {0} is successfully Declassified from {1}  by {2} on date {3}.",
              new Object[] {recordName, fromSL, declassifiedBy, dateFormat.format(declassifiedOn)});
        } else if (aiEventStatus == -9999) {
          // failure message
          asDescription = RMString.localize("declassifyfail",
              " RM Entity, {0} could not be Declassified from {1}.",
              new Object[] {recordName, fromSL});
        }

        RMUtil._auditEvent(this, asReason, "Declassify", asDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  /**
   * Called from hold with status 0 or -9999. The description names this object and the hold.
   */
  protected void auditHoldEvent(String asReason, String asHoldName, int aiEventStatus) {
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
        String lsDescription = null;

        if (aiEventStatus == 0) {
          // success message
          lsDescription = RMString.localize("holdsuccess",
              "RM Entity, {0} was successfully placed on hold {1}.", new Object[] {
              getName(), asHoldName});
        } else if (aiEventStatus == -9999) {
          // failure message
          lsDescription = RMString.localize("holdfail",
              "RM Entity, {0} could not be placed on hold {1}.", new Object[] {
              getName(), asHoldName});
        }

        RMUtil._auditEvent(this, asReason, "Hold", lsDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  /**
   * Called from unHold with status 0 or -9999, recorded under the event name 'Remove Hold'.
   */
  protected void auditUnholdEvent(String asReason, String asHoldName, int aiEventStatus) {
    try {
      RMObjectStore loRMOS = getObjectStore();
      if (loRMOS.getPropertyIntValue("AuditLevel") != 0) {
        String lsLastReviewedBy = getPropertyStringValue("LastReviewedBy");
        String lsDescription = null;

        if (aiEventStatus == 0) {
          // success message
          lsDescription = RMString.localize("unholdsuccess",
              "RM Entity, {0} was successfully removed from hold {1}.",
              new Object[] {getName(), asHoldName});
        } else if (aiEventStatus == -9999) {
          // failure message
          lsDescription = RMString.localize("unholdfail",
              "RM Entity, {0} could not be removed from hold {1}.", new Object[] {
              getName(), asHoldName});
        }

        RMUtil._auditEvent(this, asReason, "Remove Hold", lsDescription, lsLastReviewedBy,
            aiEventStatus);
      }
    } catch (PropertyNotFoundException ex) {
      RMException.getRMException(1102, 40000, ex, new Object[] {this,
          ex.getMessage()});
    }
  }

  /**
   * Sets the per-instance flag. transfer passes the current value of this same flag to it just
   * before destroy.
   */
  public void setIsExportedBeforeDestroy(boolean abIsExported) {
    this.IS_EXPORT_CALLED_BEFORE_DESTROY = abIsExported;
  }

}
