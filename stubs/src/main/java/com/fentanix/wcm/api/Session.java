// Stand-in for the repository client: a signed-in session (server urls, token, batches).
package com.fentanix.wcm.api;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

public interface Session {

    void setRemoteServerUrl(String asUrl);

    String getRemoteServerUrl();

    void setRemoteServerDownloadUrl(String asUrl);

    void setRemoteServerUploadUrl(String asUrl);

    void setConfiguration(InputStream aoConfiguration);

    void setLocale(Locale aoLocale);

    /** Signs in; returns an object whose getName() is the user. */
    BaseObject verify();

    String getToken();

    /** Decodes a token of any session: keys "userid", "password", "locale". */
    Map fromToken(String asToken);

    void startBatch(boolean abStopOnError, boolean abTransaction, boolean abRefresh);

    BatchResultItems executeBatch();

    boolean isInBatch();

    Object suspendBatch();

    void resumeBatch(Object aoBatch);
}
