package com.fentanix.rm.api;

import com.fentanix.wcm.api.Folders;

/**
 * <p>Interface describing a collection of GuideSection .</p>
 */
public interface GuideSections extends Folders
{

}
