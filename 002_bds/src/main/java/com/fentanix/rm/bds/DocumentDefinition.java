package com.fentanix.rm.bds;

import java.util.List;

/**
 * Represents a definition object that defines a new <code>Document</code> object to 
 * be created in the repository.  By default, the document properties are initialized
 * with a specified classIdent because no other context is present to determine the
 * user's intention.
 * 
 *
 */
public interface DocumentDefinition extends BaseDefinition { 
	
/**
 * Gets all of the content element definitions to be used in the new document.
 * @return JAVA LIST of zero or more ContentElement objects.
 */
	List getContentElements();

    /**
     * Specifies whether the new document should be committed as a major (true) or 
     * minor (false) version (if versioning is enabled on the document).
     * @param value True if the document is to be committed as a major version.
     */
    void setCreateAsMajorVersion(boolean value);

    /**
     * Specifies whether the new document should be committed as a major (true) or 
     * minor (false) version (if versioning is enabled on the document).
     * @return True if the document is committed as a major version.
     */
    boolean getCreateAsMajorVersion();

    /** 
     * Specifies whether the new document is to be auto-classified or not. When enabled
     * (true), the Enterprise Manager auto-classify maps are scanned and the document(s)
     * are filed into record categories based on the content. 
     * @param value True if the document is to be auto-classified. 
     */
    void setAutoClassify(boolean value);

    /** 
     * Specifies whether the new document is to be auto-classified or not. When enabled 
     * (true), the Enterprise Manager auto-classify maps are scanned and the document(s)
     * are filed into record categories based on the content. 
     * @return True if the document is to be auto-classified. 
     */
    boolean getAutoClassify();

}
