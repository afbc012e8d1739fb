package com.fentanix.rm.bds.impl;

import com.fentanix.rm.bds.ContentReference;
import com.fentanix.rm.bds.util.BDSUtil;

/**
 * This class encapsulates and implements the {@link ContentReference}
 * interface. See the comments for that interface for a description and usage of
 * this business entity.
 */

class ContentReferenceImpl extends ContentElementImpl implements ContentReference
{

   /**
    * Constructor. Substantiation of new objects is controlled by the
    * {@link #newContentReference(String)} static factory method.
    */

   private ContentReferenceImpl(String locationURL)
   {
      this.locationURL = locationURL;
   }

   /**
    * Get a new instantiation of the target class.
    */

   static ContentReferenceImpl newContentReference(String locationURL)
   {
      BDSUtil.ckParam(locationURL, "url");
      return new ContentReferenceImpl(locationURL);
   }

   /**
    * Get the URL of the referenced content.
    * 
    * @return The URL of the referenced content.
    */

   public String getLocationURL()
   {
      return locationURL;
   }

   /**
    * The URL of the location of the content.
    */

   private String locationURL;

}
