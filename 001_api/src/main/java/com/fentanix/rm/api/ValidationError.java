/*
 * Pairs an error code with a message ID and produces localized text for the ID when it is asked
 * for. Both values are set only by the constructors, because the code setter is private and the
 * message ID has no setter, so an instance does not change after it is created.
 */
package com.fentanix.rm.api;

import com.fentanix.rm.api.impl.RMString;

public class ValidationError
{
    /**
     * The values -1 and 0 mark an error built with the no-argument constructor. The constants
     * below lie between 6601 and 6620 but are not declared in numeric order: 6619 and 6620 come
     * before 6616.
     */
    private int miCode = -1;
    private int miMessageId = 0;

    public static final int NO_UPGRADE_CLASSIFICATION = 6601;
    public static final int NO_UPGRADE_REASONS = 6602;
    public static final int NO_UPGRADED_BY = 6603;
    public static final int NO_UPGRADED_ON = 6604;
    public static final int NO_DOWNGRADE_CLASSIFICATION = 6605;
    public static final int NO_DOWNGRADED_BY = 6606;
    public static final int NO_DOWNGRADED_ON = 6607;
    public static final int NO_DECLASSIFIED_BY = 6608;
    public static final int NO_DECLASSIFIED_ON = 6609;
    public static final int INVALID_INITIAL_CLASSIFICATION = 6610;
    public static final int INVALID_CURRENT_CLASSIFICATION = 6611;
    public static final int INVALID_CLASSIFICATION_AUTHORITY = 6612;
    public static final int INVALID_CLASSIFICATION_AGENCY = 6613;
    public static final int INVALID_DECLASSIFY_DATA = 6614;
    public static final int INVALID_DECLASSIFY_DATA_RESTRICTED = 6615;
    public static final int INVALID_DOWNGRADE_DATA_RESTRICTED = 6619;
    public static final int INVALID_EXEMPTION_DATA_RESTRICTED = 6620;
    public static final int NO_DOWNGRADE_INSTRUCTIONS = 6616;
    public static final int NO_REVIEWED_BY = 6617;
    public static final int DECLASSIFY_DATE_NOT_WITHIN_TIME_LIMIT = 6618;


    /**
     * Constructor.
     */
    public ValidationError()
    {
        this.miCode = -1;
        this.miMessageId = 0;
    }

    /**
     * Constructor.
     *
     * @param piCode
     * @param piMessageId
     */
    public ValidationError(int piCode, int piMessageId)
    {
        this.miMessageId = piMessageId;
        // Any int is accepted here; it is not checked against the constants above.
        setCode(piCode);
    }

    public final int getCode()
    {
        return this.miCode;
    }

    private final void setCode(int piCode)
    {
        this.miCode = piCode;
    }

    public final String getMessage()
    {
        // The message ID is converted to a string and used as the lookup key, so ID 6601 becomes
        // the key "6601". The second argument is default text that names the ID.
        String lsMessageDescription = RMString.localize(String.valueOf(miMessageId), "Unable to get the Error description for the message with ID " + miMessageId );
        return lsMessageDescription;
    }
}
