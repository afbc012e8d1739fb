package com.fentanix.rm.api.impl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What one page of an RMPagedSearchImpl search leaves for the next one: the rows and content
 * ranks carried over, the merge point of the content and file-plan results, and the page marks
 * of the combined search. RMPagedSearchImpl keeps one per page and fills the collections with
 * clear/addAll/putAll, so they all exist from construction.
 */
class PageCarryOver
{
    /** Rows left over from the page, carried to the next page. */
    ArrayList carryOverRowSetList = new ArrayList();

    /** Id to content rank of the rows left over. */
    HashMap carryOverIdRankMap = new HashMap();

    /** Rows at the merge point of the content and file-plan results. */
    ArrayList cbrOrFposMergepointRowSetList = new ArrayList();

    /** Id to content rank of the rows at the merge point. */
    HashMap cbrOrFposMergepointIdRankMap = new HashMap();

    /** Page marks of the combined content and file-plan search. */
    HashMap cbrFposComboPageMarkerMap = new HashMap();
}
