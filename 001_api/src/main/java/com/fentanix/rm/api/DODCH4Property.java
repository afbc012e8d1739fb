package com.fentanix.rm.api;

public class DODCH4Property
{
    /**
     * PUBLICATION_DATE is the "SentOn" property. The declassify date limit is counted from it.
     */
    public final static String PUBLICATION_DATE = "SentOn";//xuat ban
    public final static String DERIVED_FROM = "DerivedFrom";//ket qua tu
    public final static String INITIAL_CLASSIFICATION =
        "InitialClassification";//phan loai ban dau
    public final static String CURRENT_CLASSIFICATION =
        "CurrentClassification";//phan loai hien tai
    public final static String SUPPLEMENTAL_MARKINGS =
        "SupplementalMarkings";//danh dau bo sung
    public final static String REASONS_FOR_CLASSIFICATION =
        "ReasonsForClassification";//ly do phan loai
    public final static String CLASSIFIED_BY = "ClassifiedBy";//duoc phan loai boi
    public final static String CLASSIFYING_AGENCY = "ClassifyingAgency";//co quan phan loai
    public final static String CLASSIFICATION_DATE = "ClassificationDate";//ngay phan loai
    public final static String DECLASSIFY_ON_DATE = "DeclassifyOnDate";//ngay giai mat
    public final static String DECLASSIFY_ON_EVENTS =
        "DeclassifyOnEvents";//su kien giai mat
    public final static String EXEMPTIONS = "Exemptions";//mien tru
    public final static String DECLASSIFIED_ON = "DeclassifiedOn";//ngay da giai mat
    public final static String DECLASSIFIED_BY = "DeclassifiedBy";//nguoi giai mat
    public final static String DECLASSIFY_REMARKS =
        "DeclassifyRemarks";//nhan xet giai mat
    public final static String DOWNGRADE_INSRUCTIONS =
        "DowngradeInstructions";//chi dan ha cap
    public final static String DOWNGRADE_ON_DATE =
        "DowngradeOnDate";//ngay ha cap
    public final static String DOWNGRADE_ON_EVENTS =
        "DowngradeOnEvents";//ha cap vao cac su kien
    public final static String DOWNGRADED_ON =
        "DowngradedOn";//ngay da ha cap
    public final static String DOWNGRADED_BY =
        "DowngradedBy";//bi ha cap boi
    public final static String DOWNGRADE_REMARKS =
        "DowngradeRemarks";//nhan xet ha cap
    /**
     * UPGRADE_ON maps to "UpgradeOnDate", not "UpgradedOn". That name belongs to UPGRADED_ON.
     */
    public final static String UPGRADE_ON = "UpgradeOnDate";//ngay nang cap
    public final static String UPGRADE_EVENTS =
        "UpgradeOnEvents";//nang cap vao su kien
    public final static String UPGRADED_ON = "UpgradedOn";//ngay da nang cap
    public final static String UPGRADED_BY = "UpgradedBy";// nang cap boi
    public final static String UPGRADE_REMARKS =
        "UpgradeRemarks";//nang cap nhan xet
    public final static String REASONS_FOR_UPGRADE =
        "ReasonsForUpgrade";//ly do nang cap
    //huong dan phan loai
    public final static String CLASSIFICATION_GUIDE_NAME =
        "GuideName";//ten huong dan phan loai
    /**
     * Guide property names are short generic names, so they may clash with properties of the same
     * name on other classes.
     */
    public final static String GUIDE_TOPIC = "Topic";//chu de
    public final static String GUIDE_TOPIC_CODE = "Code";//ma chu de
    public final static String REMARKS = "Remarks";//nhan xet
    public final static String RECEIPTS = "Receipts";//hoa don
    public final static String DISPOSE_RECEIPTS =
        "DisposeReceipts";//loai bo hoa don

    public DODCH4Property()
    {
    }

    /**
     * Each getter builds a new array, so callers may change the result without affecting other
     * callers.
     */
    public static String[] getDeclassifyProperties()
    {
        String[] properties =
        { DECLASSIFIED_BY, DECLASSIFIED_ON, DECLASSIFY_REMARKS };
        return properties;
    }

    public static String[] getDowngradeProperties()
    {
        String[] properties =
        {
            CURRENT_CLASSIFICATION, DOWNGRADED_BY, DOWNGRADED_ON,
            DOWNGRADE_REMARKS
        };
        return properties;
    }

    public static String[] getUpgradeProperties()
    {
        String[] properties =
        {
            CURRENT_CLASSIFICATION, UPGRADED_BY, UPGRADED_ON,
            REASONS_FOR_UPGRADE, UPGRADE_REMARKS
        };
        return properties;
    }

    /**
     * "HasDefaultDeclassificationDate" and the review properties have no constant and appear here
     * only as literals.
     */
    public static String[] getSecurityClassificationProperties()
    {
        String[] properties = { INITIAL_CLASSIFICATION, CURRENT_CLASSIFICATION, DERIVED_FROM, REASONS_FOR_CLASSIFICATION, CLASSIFYING_AGENCY, CLASSIFIED_BY,
                                DECLASSIFY_ON_DATE, DECLASSIFY_ON_EVENTS, EXEMPTIONS,
                                DOWNGRADE_ON_DATE, DOWNGRADE_ON_EVENTS,
                                DOWNGRADE_INSRUCTIONS, "HasDefaultDeclassificationDate",
                                SUPPLEMENTAL_MARKINGS  };
        return properties;
    }

    /**
     * This list adds the three review properties but leaves out SupplementalMarkings and
     * HasDefaultDeclassificationDate.
     */
    public static String[] getSecurityClassificationInfoPageProperties()
    {
        String[] properties =
        {
            INITIAL_CLASSIFICATION, CURRENT_CLASSIFICATION, DERIVED_FROM,
            REASONS_FOR_CLASSIFICATION,
            CLASSIFYING_AGENCY, CLASSIFIED_BY, DECLASSIFY_ON_DATE,
            DECLASSIFY_ON_EVENTS, EXEMPTIONS,
            DOWNGRADE_ON_DATE, DOWNGRADE_ON_EVENTS, DOWNGRADE_INSRUCTIONS,
            "SecurityClassificationReviewedOn",
            "SecurityClassificationReviewedBy",
            "SecurityClassificationReviewRemarks"
        };
        return properties;
    }

    /**
     * This list is the classification list plus the declassify, downgrade, upgrade and review
     * results. It has no upgrade schedule fields and no supplemental markings.
     */
    public static String[] getMostSecurityClassificationProperties()
    {
        String[] properties =
        {
            INITIAL_CLASSIFICATION, CURRENT_CLASSIFICATION, DERIVED_FROM,
            REASONS_FOR_CLASSIFICATION,
            CLASSIFYING_AGENCY, CLASSIFIED_BY, DECLASSIFY_ON_DATE,
            DECLASSIFY_ON_EVENTS, EXEMPTIONS,
            DOWNGRADE_ON_DATE, DOWNGRADE_ON_EVENTS, DOWNGRADE_INSRUCTIONS,
            DECLASSIFIED_ON, DECLASSIFIED_BY, DECLASSIFY_REMARKS,
            DOWNGRADED_ON, DOWNGRADED_BY, DOWNGRADE_REMARKS,
            UPGRADED_BY, UPGRADED_ON, REASONS_FOR_UPGRADE, UPGRADE_REMARKS,
            "SecurityClassificationReviewedOn",
            "SecurityClassificationReviewedBy",
            "SecurityClassificationReviewRemarks"
        };
        return properties;
    }
}
