/*
 * Finds the links that touch a set of object ids. detectLinks asks the facade for every link of
 * the configured object store, a map from link id to a head and tail id pair, and keeps each link
 * whose head or tail is in the given list, logging each match. It needs no phases and ignores
 * responses, so it does its work only through direct calls to detectLinks.
 */
package com.fentanix.rm.bds.integration;

import com.fentanix.rm.bds.util.BDSLogger;
import com.fentanix.rm.bds.util.BDSMessageKeys;
import com.fentanix.rm.bds.util.LString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Detects the Head-Tail Links
 *
 *
 */
public class HeadTailLinkDetector extends BDPOperationBase
{
    //	Member Variables
    protected static final BDSLogger ActivityLogger = BDSLogger.getActivityLogger();
    private String mObjStoreName;
    
    HeadTailLinkDetector(String extName, String intName, BaseIntegrationFacade facade, String ObjStoreName) 
    {
        super(extName, intName, facade);                
        mObjStoreName = ObjStoreName;
    }
	
	public int getNumberOfPhasesRequired() {
		// Zero phases, so a loop that runs phases up to this count runs none for this operation.
		return 0;
	}

	public void appendResponse(String phaseTaskIdent, Object response) {
		// Nothing To Do
	}

	/*
	 * Returns the ids of the links whose head or tail is among the given ids
	 */
	public Vector detectLinks(List Ids)
	{
	    Vector retLinkIds = new Vector();
	    
	    HashMap headTailLinks = integrationFacade.getRMLinks(mObjStoreName); // returns the HashMap with link id as key and head-tail id pair as value.
	    if(null!=headTailLinks && headTailLinks.size()>0)
	    {
	        Iterator linkIter = headTailLinks.entrySet().iterator();
	        while(linkIter.hasNext())
	        {   
	            Map.Entry linkEntry = (Map.Entry)linkIter.next();
	            Vector headTailIdPair = (Vector) linkEntry.getValue();
	            
	            // Each value vector must hold at least two entries: head at index 0, tail at index
	            // 1, else get throws.
	            String headId = (String)headTailIdPair.get(0);
	            String tailId = (String)headTailIdPair.get(1);
	            
	            // A pair with a null end is skipped even if the other end matches. Example: ids
	            // [A], link L1 with head A and tail B, so L1 is returned.
	            if(null!=headId && null!=tailId && ((Ids.indexOf(headId)>=0) || (Ids.indexOf(tailId)>=0)))
	            {
	                String linkId = (String)linkEntry.getKey();
	                
	                retLinkIds.add(linkId);
	                
	                if(ActivityLogger.InfoAllowed )
	                {
		    			LString locStr = new LString( BDSMessageKeys.INFO_FOUND_HEAD_TAIL_LINK, linkId );
		    			ActivityLogger.info( "  " + locStr.toString() );
	                } 
	            }
	        }
	    }
	    // Empty when the store has no links or none match; the order follows HashMap iteration.
	    return retLinkIds;
	}

}
