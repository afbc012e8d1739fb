package com.fentanix.rm.api;

import com.fentanix.wcm.api.Document;

/**
 * @see  Document
 */
public interface RMRecord extends RMObject, Document {

}
