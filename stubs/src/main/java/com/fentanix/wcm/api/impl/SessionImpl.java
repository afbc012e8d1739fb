// Stand-in for the repository client: a session of the object API (user, server urls, token, batches) (stand-in internal).
package com.fentanix.wcm.api.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.fentanix.wcm.api.BaseObject;
import com.fentanix.wcm.api.BatchResultItems;
import com.fentanix.wcm.api.CannotDetokenizeException;
import com.fentanix.wcm.api.Session;

/**
 * A session. Sign-in is not rebuilt: the user and password are accepted as given, verify()
 * answers the user and makes it the repository's current user. The token is a self-contained
 * reversible encoding of user, password and locale, so any session decodes any session's token.
 *
 * <p>Batches: between startBatch and executeBatch every change made through this session is
 * applied at once and recorded as one result item (null result on success; the exception, not
 * thrown, on failure).
 */
public class SessionImpl implements Session {

    private static final String TOKEN_PREFIX = "WCMTOKEN1";

    private final String msAppName;
    private final String msCredentialsTag;
    private final String msUser;
    private final String msPassword;
    private Locale moLocale = Locale.getDefault();
    private String msRemoteServerUrl;
    private String msDownloadUrl;
    private String msUploadUrl;
    private String msConfiguration;

    /** The open batch (null when none) and whether it is suspended. */
    private Batch moBatch;

    /** A batch: the result items recorded so far. */
    private static final class Batch {
        final List moItems = new ArrayList();
    }

    public SessionImpl(String asAppName, String asCredentialsTag, String asUser, String asPassword) {
        msAppName = asAppName;
        msCredentialsTag = asCredentialsTag;
        msUser = asUser;
        msPassword = asPassword;
    }

    public void setRemoteServerUrl(String asUrl) {
        msRemoteServerUrl = asUrl;
    }

    public String getRemoteServerUrl() {
        return msRemoteServerUrl;
    }

    public void setRemoteServerDownloadUrl(String asUrl) {
        msDownloadUrl = asUrl;
    }

    public void setRemoteServerUploadUrl(String asUrl) {
        msUploadUrl = asUrl;
    }

    public void setConfiguration(InputStream aoConfiguration) {
        if (aoConfiguration == null) {
            msConfiguration = null;
            return;
        }
        try {
            ByteArrayOutputStream loBytes = new ByteArrayOutputStream();
            byte[] lbBuffer = new byte[4096];
            int liRead;
            while ((liRead = aoConfiguration.read(lbBuffer)) > 0) {
                loBytes.write(lbBuffer, 0, liRead);
            }
            msConfiguration = new String(loBytes.toByteArray(), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            throw new com.fentanix.wcm.api.RemoteServerException("Cannot read the session configuration: " + e.getMessage(), e);
        }
    }

    public void setLocale(Locale aoLocale) {
        moLocale = aoLocale == null ? Locale.getDefault() : aoLocale;
    }

    public Locale getLocale() {
        return moLocale;
    }

    public BaseObject verify() {
        WcmSupport.repository().setCurrentUser(msUser);
        return new UserImpl(this, msUser);
    }

    public String getToken() {
        return TOKEN_PREFIX + "." + encode(msUser) + "." + encode(msPassword) + "." + encode(moLocale == null ? "" : moLocale.toString());
    }

    public Map fromToken(String asToken) {
        if (asToken == null) {
            throw new CannotDetokenizeException("No token given");
        }
        String[] lsParts = asToken.trim().split("\\.", -1);
        if (lsParts.length != 4 || !TOKEN_PREFIX.equals(lsParts[0])) {
            throw new CannotDetokenizeException("Not a session token");
        }
        Map loMap = new HashMap();
        try {
            loMap.put("userid", decode(lsParts[1]));
            loMap.put("password", decode(lsParts[2]));
            loMap.put("locale", decode(lsParts[3]));
        } catch (IllegalArgumentException e) {
            throw new CannotDetokenizeException("Not a session token", e);
        }
        return loMap;
    }

    private static String encode(String asText) {
        if (asText == null) {
            return "-";
        }
        return Base64.getUrlEncoder().withoutPadding().encodeToString(asText.getBytes(StandardCharsets.UTF_8));
    }

    private static String decode(String asText) {
        if ("-".equals(asText)) {
            return null;
        }
        return new String(Base64.getUrlDecoder().decode(asText), StandardCharsets.UTF_8);
    }

    // ---- batches ----

    public void startBatch(boolean abStopOnError, boolean abTransaction, boolean abRefresh) {
        moBatch = new Batch();
    }

    public BatchResultItems executeBatch() {
        BatchResultItemsImpl loItems = new BatchResultItemsImpl();
        if (moBatch != null) {
            loItems.addAll(moBatch.moItems);
        }
        moBatch = null;
        return loItems;
    }

    public boolean isInBatch() {
        return moBatch != null;
    }

    public Object suspendBatch() {
        Batch loBatch = moBatch;
        moBatch = null;
        return loBatch;
    }

    public void resumeBatch(Object aoBatch) {
        if (aoBatch instanceof Batch) {
            moBatch = (Batch) aoBatch;
        }
    }

    /** True while a batch records the changes made through this session. */
    boolean isRecording() {
        return moBatch != null;
    }

    /** Records the outcome of one batched change. */
    void record(Object aoResult, boolean abException) {
        if (moBatch != null) {
            moBatch.moItems.add(new BatchResultItemImpl(aoResult, abException));
        }
    }

    public String toString() {
        return "Session[" + msUser + "]";
    }
}
