// Stand-in for the repository client: the entry point of the object API (sessions, stores, searches, property and value holders).
package com.fentanix.wcm.api;

import com.fentanix.wcm.api.impl.EntireNetworkImpl;
import com.fentanix.wcm.api.impl.ObjectListImpl;
import com.fentanix.wcm.api.impl.ObjectStoreAccess;
import com.fentanix.wcm.api.impl.PermissionImpl;
import com.fentanix.wcm.api.impl.PermissionsImpl;
import com.fentanix.wcm.api.impl.PropertiesImpl;
import com.fentanix.wcm.api.impl.PropertyImpl;
import com.fentanix.wcm.api.impl.SearchImpl;
import com.fentanix.wcm.api.impl.SessionImpl;
import com.fentanix.wcm.api.impl.ValueImpl;
import com.fentanix.wcm.api.impl.ValuesImpl;

/** Static factories of the object API. Sessions reach the one local repository. */
public class ObjectFactory {

    /** A session; the user and password are accepted as given (sign-in is not rebuilt). */
    public static Session getSession(String asAppName, String asCredentialsTag, String asUser, String asPassword) {
        return new SessionImpl(asAppName, asCredentialsTag, asUser, asPassword);
    }

    /** An object store by id or name; BadReferenceException when the repository has none of that id or name. */
    public static ObjectStore getObjectStore(String asIdOrName, Session aoSession) {
        return ObjectStoreAccess.getObjectStore(asIdOrName, aoSession);
    }

    public static EntireNetwork getEntireNetwork(Session aoSession) {
        return new EntireNetworkImpl(aoSession);
    }

    public static Search getSearch(Session aoSession) {
        return new SearchImpl(aoSession);
    }

    /** An empty property list (to fill and pass to create or setProperties). */
    public static Properties getProperties() {
        return new PropertiesImpl();
    }

    /** A property of that name without a value (setValue gives it one). */
    public static Property getProperty(String asName) {
        return new PropertyImpl(asName);
    }

    public static Value getValue() {
        return new ValueImpl();
    }

    public static Values getValues() {
        return new ValuesImpl();
    }

    public static Permissions getPermissions() {
        return new PermissionsImpl();
    }

    /** A direct permission: access mask, access type (1 allow, 2 deny), grantee name and type (2001 user). */
    public static Permission getPermission(int aiAccess, int aiAccessType, String asGranteeName, int aiGranteeType) {
        return new PermissionImpl(aiAccess, aiAccessType, asGranteeName, aiGranteeType, 0, 1);
    }

    /** A property of a search (e.g. for Search.getChoiceLists): class (null: any class) and property symbolic names. */
    public static SearchPropInfo getSearchPropInfo(final String asClassName, final String asPropertyName) {
        return new SearchPropInfo() {
            public String getClassName() {
                return asClassName;
            }

            public String getPropertyName() {
                return asPropertyName;
            }
        };
    }

    public static PropertyDescriptions getPropertyDescriptions() {
        return new ObjectListImpl();
    }

    public static ClassDescriptions getClassDescriptions() {
        return new ObjectListImpl();
    }
}
