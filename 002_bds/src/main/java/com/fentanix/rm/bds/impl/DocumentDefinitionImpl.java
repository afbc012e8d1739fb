package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.DataType;
import com.fentanix.rm.bds.DocumentDefinition;
import com.fentanix.rm.bds.GUID;
import com.fentanix.rm.bds.PropertyValue;
import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.BDSUtil;
import com.fentanix.rm.bds.util.LString;

import java.util.Iterator;
import java.util.List;

/**
 * This class encapsulates and implements the {@link DocumentDefinition}
 * interface. See the comments for that interface for a description and usage of
 * this business entity.
 */

class DocumentDefinitionImpl extends BaseDefinitionImpl implements DocumentDefinition
{

   /**
    * Standard logger for the class.
    */

   private static final BDSLogger Logger = BDSLogger.getLogger(DocumentDefinitionImpl.class);

   /**
    * Constructor. Substantiation of new objects is provided by the static
    * factory method.
    */

   private DocumentDefinitionImpl(String objectStoreIdent, String recordClassIdent)
   {
      super(objectStoreIdent, recordClassIdent);
   }

   /**
    * Factory method for the target class.
    */

   static DocumentDefinitionImpl newDocumentDefinition(String objectStoreIdent, String recordClassIdent)
   {
      BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
      BDSUtil.ckParam(recordClassIdent, "classIdent");

      return new DocumentDefinitionImpl(objectStoreIdent, recordClassIdent);
   }

   /**
    * Get the list of content elements for the document. The elements of the
    * list are of type {@link ContentElementImpl}.
    */

   public List getContentElements()
   {
      return contentElements;
   }

   /**
    * Set a flag, which determines if a new document is to be committed as a
    * major version or minor version.
    * 
    * @param bValue
    *           The flag, which determines if a new document is to be committed
    *           as a major version based on the following values.
    *           <OL>
    *           <LH>The flag, which determines if a new document is to be
    *           committed as a major version based on the following values.</LH>
    *           <LI><b>true</b> - commit as major version. This is the default.
    *           </LI>
    *           <LI><b>false</b> - commit as minor version.</LI>
    *           </OL>
    */

   public void setCreateAsMajorVersion(boolean bValue)
   {
      createAsMajorVersion = bValue;
   }

   /**
    * Determine if this target document is a major version or not after its
    * creation.
    * 
    * @return
    * 
    *         <OL>
    *         <LH>The flag, which determines if a new document is to be created
    *         as a major or a minor version.</LH>
    *         <LI><b>true</b> - major version.</LI>
    *         <LI><b>false</b> - minor version.</LI>
    *         </OL>
    * 
    * @see #setCreateAsMajorVersion(boolean)
    */

   public boolean getCreateAsMajorVersion()
   {
      return createAsMajorVersion;
   }

   /**
    * Sets the flag that indicates if the document's class name is to be
    * reclassified dynamically at runtime based on the naming function for
    * document messages.
    * 
    * @param bValue
    *           The flag that determines if reclassification is required:
    *           <OL>
    *           <LI><b>true</b> - reclassify the document using the naming
    *           function.</LI>
    *           <LI><b>false</b> - don't reclassify. This is the default.</LI>
    *           </OL>
    */

   public void setAutoClassify(boolean bValue)
   {
      autoClassify = bValue;
   }

   /**
    * Get the flag which indicates if this document is to be dynamically
    * reclassified based on the name function.
    * 
    * @return
    * 
    *         <OL>
    *         <LH>The flag which indicates if this document is to be
    *         dynamically reclassified based on the name function.</LH>
    *         <LI><b>true</b>- This document has been defined to have its class
    *         reevaluated based on the naming function for document messages.</LI>
    *         <LI><b>false</b>- This document's class is as originally
    *         specified. This is the default.</LI>
    *         </OL>
    */

   public boolean getAutoClassify()
   {
      return autoClassify;
   }

   /**
    * Override the getId() method to auto-generate a Guid as the ID property
    * for the document when none is set.
    */
   public String getId()
   {
      // An Id set earlier is returned directly, so a GUID is generated at most once per
      // definition.
      String baseId = super.getId();
      if (null != baseId)
      {
         return baseId;
      }

      String id = null;
      List propValues = getPropertyValues();
      PropertyValue propValue = null;
      PropertyValue idPropValue = null;
      Iterator it = propValues.iterator();
      while (it.hasNext())
      {
         propValue = (PropertyValue) it.next();
         // Only the first property with the symbolic name "Id" is considered, and the loop stops
         // there whatever its value is.
         if (!"Id".equals(propValue.getSymbolicName()))
         {
            continue;
         }

         idPropValue = propValue;
         Object value = idPropValue.getValue();

         // An Id property whose value is not a GUID is treated as absent, and it gets overwritten
         // with a new GUID below.
         if ((null != value) && (value instanceof GUID))
         {
            GUID guidValue = (GUID) value;
            id = guidValue.toString();
         }

         break;
      }

      if (null == id)
      {
         GUID newGuid = GUID.createGUID();
         id = newGuid.toString();

         if (null == idPropValue)
         {
            // If there is no Id property at all, one is created and added to the live property
            // list, so this getter changes the definition.
            idPropValue = BulkDeclarationFactory.newPropertyValue("Id", DataType.TYPE_GUID, false);
            propValues.add(idPropValue);
         }

         idPropValue.setValue(newGuid);

         if (Logger.DebugAllowed)
         {
            LString locStr = new LString(BDSMessageKeys.DBG_AUTOGENERATED_DOCUMENT_ID, id);
            Logger.debug(locStr.toString());
         }
      }

      if (null != id)
      {
         // The id is cached in the base class so that later calls return the same GUID.
         super.setId(id);
      }
      return id;
   }

   /**
    * The flag that determines if a new document is to be committed as a major
    * version or minor version.
    */

   private boolean createAsMajorVersion = true;

   /**
    * The list of content elements of this document.
    */

   private TypeSafeList contentElements = new TypeSafeList(ContentElementImpl.class);

   /**
    * The flag that indicates if this document is to be reclassified based on
    * the naming function for document messages.
    */

   private boolean autoClassify = false;

}
