package com.fentanix.rm.api.preference;

import com.fentanix.rm.api.exception.RMException;

public class RMPreferences {

    /**
     * Starts at -1, so a fetch size that was never set can be told apart from any value the setter
     * accepts, which is always zero or more.
     */
    int cbrFetchSize = -1;	
    static RMPreferences rmPreferences = null;

    /**
     *  Returns RMPreferences instance
     *  @return
     */
    public static RMPreferences getInstance(){
    	// Lazy creation without synchronization, so two threads arriving at the same time can each
    	// build an instance.
    	if(rmPreferences == null){
    		rmPreferences = new RMPreferences();
    	}
    	return rmPreferences;
    }

    /**
     *  Returns CBR fetch size
     *  @return
     */
    public int getCbrFetchSize() {
        return cbrFetchSize;
    }

    /**
     *  Sets CBR fetch size
     *  @param cbrFetchSize
     */
    public void setCbrFetchSize(int cbrFetchSize) throws RMException{

        // Zero is accepted and only negative sizes are rejected, with error 5245 at level 40000
        // carrying the rejected value.
        if(cbrFetchSize < 0){
            throw RMException.getRMException(5245, 40000, null,
											 new String[] {Integer.toString(cbrFetchSize)});
        }
        this.cbrFetchSize = cbrFetchSize;
    }

    private RMPreferences(){
        //This is an utility class initialized by factory method only
    }

}
