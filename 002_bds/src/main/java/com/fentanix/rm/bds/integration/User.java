/*
 * Holds five naming strings for one user; they are set in the constructor and read through
 * getters, with no setters.
 */
package com.fentanix.rm.bds.integration;

/**
 * Package-private, so only code in this package can create or read a User.
 */
class User {
    private String connectionName;
    private String qualifiedName;
    private String distinguishedName;
    private String displayName;
    private String shortName;

    /**
     * Stores each argument as given without checks, so any getter may return null or an empty
     * string.
     */
    public User(String connectionName, String qualifiedName, String distinguishedName, 
                               String displayName, String shortName) {
        this.connectionName = connectionName;
        this.qualifiedName = qualifiedName;
        this.distinguishedName = distinguishedName;
        this.displayName = displayName;
        this.shortName = shortName;
    }
    
    public String getConnectionName() {
        return connectionName;
    }
    
    public String getDisplayName() {
        return displayName;
    }
    
    public String getDistinguishedName() {
        return distinguishedName;
    }
    
    public String getQualifiedName() {
        return qualifiedName;
    }
    
    public String getShortName() {
        return shortName;
    }
}
