package com.fentanix.rm.api;

import com.fentanix.wcm.api.Search;

import java.util.ArrayList;

/**
 * Search over records management objects.
 */
public interface RMSearch extends Search
{

    /**
     * Operator strings for joining search conditions. Both are public constants of an interface,
     * so callers may compare against them and changing the text changes every query built with
     * them.
     */
    public static final String moOR_OPERATOR = "OR";
    public static final String moAND_OPERATOR = "AND";

    /**
     * Executes the raw search query.
     *
     * @param pzFindQuery
     * @param objectStore
     * @param pType
     * @return Query results
     */
    public String executeXML( String pzFindQuery, String objectStore, String pType);

    /**
     * Executes the raw search query for a single object type.
     *
     * @param pzFindQuery
     * @param objectStore
     * @param pType
     * @param piPageSize
     * @return Query results
     */

    public String singleObjectTypeExecuteXML( String pzFindQuery, String objectStore, String pType, int piPageSize) ;

    /**
     * Executes the raw search query, returning a single page of results.
     *
     * @param pzFindQuery
     * @param piPageSize
     * @param pbForward
     * @return collection of result data
     */
    public ArrayList executeSinglePagedContentXML( String pzFindQuery, int piPageSize,  boolean pbForward);

    /**
    * Sets the retry count.
    *
    * @param iRetryCount
    */
    public void setWSIRetryCount(int iRetryCount);

    }
