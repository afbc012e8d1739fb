package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ContentElement;
import com.fentanix.rm.bds.exception.BDSException;
import com.fentanix.rm.bds.exception.ErrorCode;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * This abstract class encapsulates and implements the {@link ContentElement}
 * interface. See the comments for that interface for a description and usage of
 * this business entity.
 */

abstract class ContentElementImpl implements ContentElement
{

   /**
    * Constructor.
    */

   protected ContentElementImpl()
   {
   }

   /**
    * Get the MIME type of this content.
    * 
    * @return The MIME type of this content.
    */

   public String getMimeType()
   {
      return mimeType;
   }

   /**
    * Set the MIME type of this content.
    * 
    * @param szMimeType
    *           The MIME type of the content.
    */

   public void setMimeType(String szMimeType)
   {
      BDSUtil.ckParam(szMimeType, "mimeType");
      mimeType = szMimeType;
   }

   /**
    * Get the size of this content.
    * 
    * @return The size of this content if known or -1 if not.
    */

   public long getContentSize()
   {
      return contentSize;
   }

   /**
    * Set the size of this content. Set to -1 to indicate that the size is not
    * known.
    * 
    * @param nSize
    *           The size of the content.
    */

   public void setContentSize(long nSize)
   {
      // The only negative size allowed is -1, meaning unknown; for example, -2 throws
      // INVALID_PARAMETER.
      if ((nSize < 0) && (nSize != -1))
      {
         throw new BDSException(ErrorCode.INVALID_PARAMETER, "size");
      }
      contentSize = nSize;
   }

   /**
    * The MIME type for this content.
    */

   private String mimeType;

   /**
    * The size for this content. Set to -1 if the size not known.
    */

   private long contentSize = -1;

}
