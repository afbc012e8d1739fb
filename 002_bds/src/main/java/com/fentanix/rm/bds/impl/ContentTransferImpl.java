package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ContentTransfer;
import com.fentanix.rm.bds.util.BDSUtil;

import java.io.InputStream;

/**
 * This class encapsulates and implements the {@link ContentTransfer}
 * interface. See the comments for that interface for a description and usage of
 * this business entity.
 */

class ContentTransferImpl extends ContentElementImpl implements ContentTransfer
{

   /**
    * Constructor. Substantiation of new objects is controlled by the
    * {@link #newContentTransfer(InputStream)} static factory method.
    */

   private ContentTransferImpl(InputStream inputStream)
   {
      // No check here; only the factory builds instances, and it checks the stream first.
      this.inputStream = inputStream;
   }

   /**
    * Get a new instantiation of the target class.
    */

   static ContentTransferImpl newContentTransfer(InputStream inputStream)
   {
      // The stream is checked before the object exists, so no instance is ever built from a null
      // stream.
      BDSUtil.ckParam(inputStream, "inputStream");
      return new ContentTransferImpl(inputStream);
   }

   /**
    * Get the stream of the content. The stream is handed out as given; it is
    * neither read nor closed here.
    * 
    * @return The stream of the content.
    */

   public InputStream getInputStream()
   {
      return inputStream;
   }

   /**
    * Get the file name (or symbolic name) of the content.
    * 
    * @return The file name, or null if none was set.
    */

   public String getFileName()
   {
      return fileName;
   }

   /**
    * Set the file name (or symbolic name) of the content. It is passed to the
    * provider as the retrieval name; it is not used to read the content.
    * 
    * @param szFileName
    *           The file name of the content.
    */

   public void setFileName(String szFileName)
   {
      // A null name is checked here, but getFileName still returns null until a name is set.
      BDSUtil.ckParam(szFileName, "fileName");
      fileName = szFileName;
   }

   /**
    * The stream of the content.
    */

   private InputStream inputStream;

   /**
    * The file name of the content.
    */

   private String fileName;

}
