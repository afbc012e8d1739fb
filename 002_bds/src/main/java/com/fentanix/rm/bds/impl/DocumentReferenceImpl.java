package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.DocumentReference;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * This class encapsulates and implements the {@link DocumentReference}
 * interface. See the comments for that interface for a description and usage of
 * this business entity.
 * 
 * @see ObjectReference
 */

class DocumentReferenceImpl extends ObjectReferenceImpl implements DocumentReference
{

   /**
    * Constructor. Substantiation of new objects is provided by a static
    * factory method.
    */

   private DocumentReferenceImpl(String objectStoreIdent, String classIdent, String documentIdent)
   {
      super(objectStoreIdent, classIdent, documentIdent);
   }

   /**
    * Factory method for the target class.
    */

   static DocumentReferenceImpl newDocumentReference(String objectStoreIdent, String classIdent, String documentIdent)
   {
      BDSUtil.ckParam(objectStoreIdent, "objectStoreIdent");
      BDSUtil.ckParam(classIdent, "classIdent");
      BDSUtil.ckParam(documentIdent, "documentIdent");

      return new DocumentReferenceImpl(objectStoreIdent, classIdent, documentIdent);
   }
}
