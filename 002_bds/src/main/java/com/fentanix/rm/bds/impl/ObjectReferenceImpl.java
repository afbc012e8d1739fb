package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ObjectReference;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * This class encapsulates and implements the {@link ObjectReference} interface.
 * See the comments for that interface for a description and usage of this
 * business entity.
 */

class ObjectReferenceImpl implements ObjectReference
{

   /**
    * Constructor.
    */

   protected ObjectReferenceImpl(String objectStoreIdent, String classIdent, String objectIdent)
   {
      this.objectStoreIdent = objectStoreIdent;
      this.classIdent = classIdent;

      String adjustedObjIdent = objectIdent;
      // Only one trailing slash is removed; for example, "a//" becomes "a/". The equals and
      // hashCode methods compare the adjusted value.
      if ((adjustedObjIdent != null) && (adjustedObjIdent.endsWith("/")))
      {
         // Strip a single trailing '/' from the object ident
         adjustedObjIdent = adjustedObjIdent.substring(0, adjustedObjIdent.length() - 1);
      }

      this.objectIdent = adjustedObjIdent;
   }

   /**
    * Factory method for the target class.
    */

   static ObjectReferenceImpl newObjectReference(String objectStoreIdent, String classIdent, String objectIdent)
   {
      BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
      BDSUtil.ckParam(classIdent, "classIdent");
      BDSUtil.ckParam(objectIdent, "objectIdent");

      return new ObjectReferenceImpl(objectStoreIdent, classIdent, objectIdent);
   }

   /**
    * Get the symbolic name of the object store to which this instance refers.
    * 
    * @return the symbolic name of the object store to which this instance
    *         refers.
    */

   public String getObjectStoreIdent()
   {
      return objectStoreIdent;
   }

   /**
    * Get the symbolic name of the document class to which this instance refers.
    * 
    * @return The symbolic name of the document class to which this instance
    *         refers.
    */

   public String getClassIdent()
   {
      return classIdent;
   }

   /**
    * Get the GUID or Object Path of the referenced object.
    * 
    * @return The GUID or Object Path of the referenced object.
    */

   public String getObjectIdent()
   {
      return objectIdent;
   }

   /**
    * Shallow field-wise copy of this object. Returns null if cloning is not
    * supported.
    */

   public Object clone()
   {
      try
      {
         return super.clone();
      }
      catch (CloneNotSupportedException consumed)
      {
         // Callers must handle a null result when the object is not Cloneable.
         return null;
      }
   }

   /**
    * Returns 'true' if the contents of two objects of the same type are
    * equivalent.
    * 
    * @param obj
    *           The object to compare with this object.
    * 
    * @return true - if the contents of two objects of the same type are
    *         equivalent.
    */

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
      if (!(obj instanceof ObjectReferenceImpl))
      {
         return false;
      }
      ObjectReferenceImpl obj2 = (ObjectReferenceImpl) obj;

      // compare object store
      if (!objectStoreIdent.equals(obj2.objectStoreIdent))
      {
         return false;
      }

      // compare class name
      if (!classIdent.equals(obj2.classIdent))
      {
         return false;
      }

      // compare object
      if (!objectIdent.equals(obj2.objectIdent))
      {
         return false;
      }

      return true;
   }

   /**
    * Computes the hash code using the hash of each field in the object.
    * 
    * @return The hash code as an int.
    */

   public int hashCode()
   {
      StringBuffer sb = new StringBuffer(128);
      sb.append(objectStoreIdent);
      sb.append(classIdent);
      sb.append(objectIdent);
      // The hash is taken over the concatenated fields, so ("ab","c",x) and ("a","bc",x) hash the
      // same; that is allowed because equals still tells them apart.
      return sb.toString().hashCode();
   }

   /** The symbolic name of the object store */
   private String objectStoreIdent;

   /** The symbolic name of the document class of the parent reference. */
   protected String classIdent;

   /**
    * The qualified object path within the parent object store.
    */
   protected String objectIdent;

}
