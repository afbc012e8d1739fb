package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ContainerReference;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * <p>
 * This class encapsulates and implements the {@link ContainerReference}
 * interface. See the comments for that interface for a description and usage of
 * this business entity.
 * </p>
 */

class ContainerReferenceImpl extends ObjectReferenceImpl implements ContainerReference
{

   /** Illegal filesystem chars to be verified in Containment Names: \ / : * ? " < > | **/
   static final char[] IllegalChars =
   { 92, 47, 58, 42, 63, 34, 60, 62, 124 };

   /**
    * Constructor. Substantiation of new objects is provided by the
    * {@link BulkDeclarationFactory} class.
    */

   private ContainerReferenceImpl(String objectStoreIdent, String recordClassIdent, String containerIdent)
   {
      super(objectStoreIdent, recordClassIdent, containerIdent);
   }

   /**
    * Factory method for the target class.
    */

   static ContainerReferenceImpl newContainerReference(String objectStoreIdent, String recordClassIdent,
               String containerIdent)
   {
      BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
      BDSUtil.ckParam(recordClassIdent, "classIdent");
      BDSUtil.ckParam(containerIdent, "containerIdent");

      return new ContainerReferenceImpl(objectStoreIdent, recordClassIdent, containerIdent);
   }

   /**
    * Set a flag that determines if a unique name is to be generated for
    * new documents by the customizable naming function if the supplied
    * containment name already exists in the specified parent container.
    * 
    * @param bValue
    *           The generate name on collision flag for new document objects
    *           created in the target record container.
    */

   public void setAutoUniqueNaming(boolean bValue)
   {
      autoUniqueNaming = bValue;
   }

   /**
    * Get the flag, which determines whether a unique name is to be
    * generated for new references if the supplied containment name already
    * exists in the specified parent container.
    * 
    * @return
    * 
    *         <OL>
    *         <LH>The flag, which determines whether a unique name is to be
    *         generated for new references if the supplied containment name
    *         already exists in the specified parent container.</LH>
    *         <LI><B>true</B>- Generate a unique name. The default is <b>true
    *         </b>.</LI>
    *         <LI><B>false</B>- Fail if an attempt is made to supply a
    *         contained name that is already in use.</LI>
    *         </OL>
    * 
    * @see #setAutoUniqueNaming(boolean)
    */

   public boolean getAutoUniqueNaming()
   {
      return autoUniqueNaming;
   }

   /**
    * Set the containment name for a new document object.
    * 
    * @param value
    *           The name to which the new reference should be contained within
    *           its parent container. If null or blank, the reference will not
    *           be contained within its parent.
    */

   public void setContainmentName(String value)
   {
      // Reject names containing illegal filesystem chars
      if ((null != value) && (value.trim().length() > 0))
      {
         for ( int c = 0; c < IllegalChars.length; c++)
         {
            if (value.indexOf(IllegalChars[c]) != -1)
            {
               throw new BDSException(ErrorCode.ILLEGAL_CONTAINMENTNAME_CHAR);
            }
         }
      }
      containmentName = value;
   }

   /**
    * Get the containment name for the document.
    * 
    * @return The containment name for the document.
    * 
    * @see #setContainmentName(String)
    */

   public String getContainmentName()
   {
      return containmentName;
   }

   public boolean equals(Object obj)
   {
      if (null == obj)
      {
         return false;
      }

      // check for self-comparison
      if (this == obj)
      {
         return true;
      }

      // Verify an object of the correct type, then cast the object
      if (!(obj instanceof ContainerReferenceImpl))
      {
         return false;
      }
      ContainerReferenceImpl cr = (ContainerReferenceImpl) obj;

      // now compare the non-transient fields
      if (autoUniqueNaming != cr.autoUniqueNaming)
      {
         return false;
      }

      // Two null containment names count as equal; a null name against a non-null name does not.
      if ((containmentName == null) && (cr.containmentName != null))
      {
         return false;
      }

      if ((containmentName != null) && (!containmentName.equals(cr.containmentName)))
      {
         return false;
      }

      return super.equals(obj);
   }

   public int hashCode()
   {
      int result = 17;
      // The flag contributes 0 for true and 1 for false. That is the reverse of the usual pattern,
      // but it is still consistent with equals.
      result = 37 * result + ((autoUniqueNaming) ? 0 : 1);
      // A null containment name leaves result unchanged, which matches equals treating two null
      // names as equal.
      if (null != containmentName)
      {
         result = 37 * result + containmentName.hashCode();
      }
      result = 37 * result + super.hashCode();

      return result;
   }

   /**
    * The containment name to apply to the reference.
    */

   private String containmentName = null;

   private boolean autoUniqueNaming = true;

}
