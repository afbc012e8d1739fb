// Stand-in for the repository client: the versions of a document (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.util.Iterator;
import java.util.List;

import com.fentanix.wcm.api.Document;
import com.fentanix.wcm.api.Documents;
import com.fentanix.wcm.api.Session;
import com.fentanix.wcm.api.VersionSeries;

import standin.repo.RObject;
import standin.repo.Store;

/** A version series: the documents sharing a VersionSeries id, newest first; the current one is marked IsCurrentVersion. */
public class VersionSeriesImpl implements VersionSeries {

    private final Session moSession;
    private final String msStoreId;
    private final String msSeriesId;
    private final String msMemberId;

    VersionSeriesImpl(Session aoSession, String asStoreId, String asSeriesId, String asMemberId) {
        moSession = aoSession;
        msStoreId = asStoreId;
        msSeriesId = asSeriesId;
        msMemberId = asMemberId;
    }

    public String getId() {
        return msSeriesId;
    }

    private List versions() {
        Store loStore = WcmSupport.store(msStoreId);
        List loVersions = DocumentImpl.versionsOfSeries(loStore, msSeriesId);
        RObject loMember = msMemberId == null ? null : loStore.get(msMemberId);
        if (loMember != null && !loVersions.contains(loMember)) {
            loVersions.add(0, loMember);
        }
        return loVersions;
    }

    public Document getCurrentVersion() {
        List loVersions = versions();
        for (Iterator loIt = loVersions.iterator(); loIt.hasNext();) {
            RObject loVersion = (RObject) loIt.next();
            if (Boolean.TRUE.equals(loVersion.get("IsCurrentVersion"))) {
                return (Document) WcmSupport.wrap(moSession, loVersion);
            }
        }
        return loVersions.isEmpty() ? null : (Document) WcmSupport.wrap(moSession, (RObject) loVersions.get(0));
    }

    public Documents getVersions() {
        return WcmSupport.wrapAll(moSession, versions());
    }

    public Documents getVersions(String[] asNames) {
        return getVersions();
    }

    public String toString() {
        return msSeriesId;
    }
}
