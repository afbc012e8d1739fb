package com.fentanix.rm.api;

import com.fentanix.rm.api.exception.RMException;
import com.fentanix.rm.api.impl.RMCollection;
import com.fentanix.rm.api.util.RMUtil;
import com.fentanix.wcm.api.Domain;
import com.fentanix.wcm.api.Domains;
import com.fentanix.wcm.api.EntireNetwork;
import com.fentanix.wcm.api.Marking;
import com.fentanix.wcm.api.MarkingSet;
import com.fentanix.wcm.api.ObjectFactory;
import com.fentanix.wcm.api.ObjectStore;
import com.fentanix.wcm.api.Properties;
import com.fentanix.wcm.api.Property;
import com.fentanix.wcm.api.PropertyNotFoundException;
import com.fentanix.wcm.api.Value;
import com.fentanix.wcm.api.Values;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BusinessRules //không kế thừa lớp nào
{
    /**
     * Caches the marking treated as "unclassified" for the life of the class. It is shared by
     * every object store and every call, and is never refreshed once set.
     */
    private static Marking declassifyMarking = null;//bộ nhớ đệm cho Marking "không phân loại"

    /**
     * Method validateSecurityClassification
     * 
     * Kiểm tra từng yếu tố trong Properties aoRecordProps 
     * để đảm bảo rằng chúng tuân thủ các quy tắc kinh doanh được xác định trước và sau đó trả về một danh sách các lỗi xác nhận (nếu có)
     * 
     * @param aoRecordProps la thuoc tinh.
     * @param aoObjectStore la doi tuong object store
     * 
     * @ Return :
     *   Trả về một danh sách các lỗi xác nhận (nếu có)
     */
    public static ValidationErrors validateSecurityClassification(
            Properties aoRecordProps, ObjectStore aoObjectStore) {
        // Only the initial-classification rules run here. Upgrade, downgrade and declassify have
        // their own validators.
        ValidationErrors listOfErrors = checkInitialClassificationFields(aoRecordProps, aoObjectStore);
        return listOfErrors;
    }

    /**
     * Method validateSecurityUpgrade
     * @param aoRecordProps
     * @ Return :
     *   Trả về một danh sách các lỗi xác nhận (nếu có)
     * @ Exceptions :
     *   None
     */
    public static ValidationErrors validateSecurityUpgrade(
            Properties aoRecordProps) {
        // Every error is collected rather than stopping at the first, so one call can report
        // several codes.
        RMCollection errorCodes = new RMCollection();//thu thap mot tap cac pt
        // Null properties give the single error 1119, and no further rule is checked.
        if (aoRecordProps == null) { //neu thuoc tinh rong
            errorCodes.add(new ValidationError(1119, 1119));
            return errorCodes;
        }
        Map loClassificationPropMap = getBusinessRulesPropertiesMap(aoRecordProps);
        // An upgrade needs a current classification (6601) whatever else is set.
        if (loClassificationPropMap.get("CurrentClassification") == null) {//xac thuc ve phan loai hien tai
            errorCodes.add(new ValidationError(6601, 6601));
        }
        //UpgradedOn: la ngay nang cap
        if (loClassificationPropMap.get("UpgradedOn") != null) {
            //ReasonsForUpgrade: la ly do nang cap
            if (loClassificationPropMap.get("ReasonsForUpgrade") == null) {
                errorCodes.add(new ValidationError(6602, 6602));
            }
            //UpgradedBy: nguoi nang cap
            if (loClassificationPropMap.get("UpgradedBy") == null) {
                errorCodes.add(new ValidationError(6603, 6603));
            }
        } else {
            // A missing UpgradedOn is an error (6604) by itself, and the reason and actor checks
            // are then skipped.
            errorCodes.add(new ValidationError(6604, 6604));
        }
        //ket thuc voi tat ca cac loi
        return errorCodes;
    }

    /**
     * Method validateSecurityDowngrade
     * @param aoRecordProps
     * @ Return :
     *   Trả về một danh sách các lỗi xác nhận (nếu có)
     * @ Exceptions :
     *   None
     */
    public static ValidationErrors validateSecurityDowngrade(
            Properties aoRecordProps) {
        RMCollection errorCodes = new RMCollection();
        if (aoRecordProps == null) {
            errorCodes.add(new ValidationError(1119, 1119));
            return errorCodes;
        }
        //loClassificationPropMap tra ve cac thuoc tinh co ten va gia tri phan loai
        Map loClassificationPropMap = getBusinessRulesPropertiesMap(aoRecordProps);
        // The same rule shape as the upgrade check, but with the downgrade codes 6605 to 6607.
        if (loClassificationPropMap.get("CurrentClassification") == null) {
            errorCodes.add(new ValidationError(6605, 6605));
        }
        //la ngay giam cap phan loai
        if (loClassificationPropMap.get("DowngradedOn") != null) {
            //la nguoi giam cap phan loai
            if (loClassificationPropMap.get("DowngradedBy") == null) {
                errorCodes.add(new ValidationError(6606, 6606));
            }
        } else {
            errorCodes.add(new ValidationError(6607, 6607));
        }
        return errorCodes;
    }

    /**
     * Method validateSecurityDeclassify
     * @param aoRecordProps
     * @ Return :
     *   Trả về một danh sách các lỗi xác nhận (nếu có)
     * @ Exceptions :
     *   None
     */
    public static ValidationErrors validateSecurityDeclassify(
            Properties aoRecordProps) {//xac nhan giai mat
        RMCollection errorCodes = new RMCollection();
        if (aoRecordProps == null) {
            errorCodes.add(new ValidationError(1119, 1119));
            return errorCodes;
        }
        // Declassify does not require CurrentClassification, only DeclassifiedOn and
        // DeclassifiedBy.
        Map loClassificationPropMap = getBusinessRulesPropertiesMap(aoRecordProps);
        //la ngay phan loai bi xoa bo
        if (loClassificationPropMap.get("DeclassifiedOn") != null) {
            //la nguoi xoa phan loai
            if (loClassificationPropMap.get("DeclassifiedBy") == null) {
                errorCodes.add(new ValidationError(6608, 6608));
            }
        } else {
            errorCodes.add(new ValidationError(6609, 6609));//tra ve loi 6609
        }
        return errorCodes;
    }

    /**
     * Method checkInitialClassificationFields
     * @param aoRecordProps
     * @param aoObjectStore
     * @ Return :
     *   Trả về một danh sách các lỗi xác nhận (nếu có)
     */
    private static ValidationErrors checkInitialClassificationFields(
            Properties aoRecordProps, ObjectStore aoObjectStore) {//bao gom cac truong phan loai
        RMCollection errorCodes = new RMCollection();
        // Null properties report 1119 and a null object store reports 3038, each on its own,
        // because the later checks need both.
        if (aoRecordProps == null) {
            errorCodes.add(new ValidationError(1119, 1119));
            return errorCodes;
        }
        if (aoObjectStore == null) {
            errorCodes.add(new ValidationError(3038, 3038));
            return errorCodes;
        }
        //Lấy thuộc tính phân loại Bản đồ
        Map loClassificationPropMap = getBusinessRulesPropertiesMap(aoRecordProps);
        try {
            // A missing current classification is an error (6611), but the remaining rules are
            // still checked.
            if (loClassificationPropMap.get("CurrentClassification") == null) {
                errorCodes.add(new ValidationError(6611, 6611));
            } else {
                //ban ghi khong phan loai thi khong can kiem tra them
                if (loClassificationPropMap.get("CurrentClassification").toString().
                        equalsIgnoreCase(getUnclassifiedValue(aoObjectStore))) {
                    return errorCodes;
                }
            }
        } catch (PropertyNotFoundException pnfe) {
            errorCodes.add(new ValidationError(1119, 1119));
            return errorCodes;
        }
        //InitialClassification: Phan loai ban dau
        if (loClassificationPropMap.get("InitialClassification") == null) {
            errorCodes.add(new ValidationError(6610, 6610));
        }
        //DerivedFrom(bắt nguồn từ đâu)
        if (loClassificationPropMap.get("DerivedFrom") == null || ((Values)
                loClassificationPropMap.get("DerivedFrom")).
                size() == 0) {
            //ClassifiedBy(được phân loại bởi)
            if (loClassificationPropMap.get("ClassifiedBy") == null || loClassificationPropMap.get(
                    "ReasonsForClassification") == null || ((Values) loClassificationPropMap.get("ReasonsForClassification")).size() == 0) {
                errorCodes.add(new ValidationError(6612, 6612));
            }
        }
        //SupplementalMarkings(lam dau bo sung)
        Values suppMarkings = (Values) loClassificationPropMap.
                get("SupplementalMarkings");
        // True when a supplemental marking is "Restricted Data" or "Formerly Restricted Data"
        // (case-insensitive). Such records may carry no declassify or downgrade schedule and no
        // exemptions.
        boolean noDeclassifyOnAllowed = false;

        if (suppMarkings != null) {
            //khai bao va bat dau lap
            Iterator it = suppMarkings.iterator();
            while (it.hasNext()) {
                //Tra ve doi tuong gia tri trong lan lap tiep theo
                Value loValue = (Value) it.next();
                String marking = loValue.getStringValue();
                //Restricted Data: Du lieu han che
                if (marking.equalsIgnoreCase("Restricted Data") ||
                        marking.equalsIgnoreCase(
                        "Formerly Restricted Data")) {
                    noDeclassifyOnAllowed = true;
                    break;//de ket thuc
                }

            }
        }
        // Non-empty exemptions remove the need for a declassify date or event.
        boolean noDeclassifyOnNeeded = false;
        if (loClassificationPropMap.get("Exemptions") != null && ((Values)
                loClassificationPropMap.get(
                "Exemptions")).size() > 0) {//la loai mien tru
            noDeclassifyOnNeeded = true;
        }
        if (!noDeclassifyOnAllowed) {
            //DeclassifyOnDate: Ngay giai mat
            if (loClassificationPropMap.get("DeclassifyOnDate") == null &&
                    (loClassificationPropMap.get("DeclassifyOnEvents") == null || ((Values) loClassificationPropMap.get("DeclassifyOnEvents")).size() == 0)) {
                if (!noDeclassifyOnNeeded) {
                    errorCodes.add(new ValidationError(6614, 6614));
                }


            } else if (loClassificationPropMap.get("DeclassifyOnDate") != null &&
                    (loClassificationPropMap.get("Exemptions") == null ||
                    ((Values) loClassificationPropMap.get("Exemptions")).
                    size() == 0)) {
                // Example: SentOn 2000-03-01 with an offset of 25 gives a limit of 2025-03-01. A
                // DeclassifyOnDate after that gives 6618, while a date equal to the limit passes.
                // The clone keeps the SentOn value in the map unchanged.
                Date publicationDate = (Date) loClassificationPropMap.get(
                        "SentOn");
                Date declassifyOnDate = (Date) loClassificationPropMap.get(
                        "DeclassifyOnDate");
                int declassifyOffset =
                        getRMDeclassificationOffset(aoObjectStore);
                if (publicationDate != null) {
                    Date tempPublicationDate = (Date) publicationDate.clone();
                    tempPublicationDate.setYear(publicationDate.getYear() +
                            declassifyOffset);
                    if (tempPublicationDate.before(declassifyOnDate)) {
                        errorCodes.add(new ValidationError(6618, 6618));
                    }
                }
            }
        } else {
            //khong cho phep giai mat theo ngay / su kien
            //DeclassifyOnDate: Ngay giai mat
            if (loClassificationPropMap.get("DeclassifyOnDate") != null ||
                    (loClassificationPropMap.get("DeclassifyOnEvents") != null &&
                    ((Values) loClassificationPropMap.get(
                    "DeclassifyOnEvents")).size() > 0)) {
                errorCodes.add(new ValidationError(6615, 6615));
            }
            //Exemptions(mien tru)
            if (loClassificationPropMap.get("Exemptions") != null &&
                    ((Values) loClassificationPropMap.get(
                    "Exemptions")).size() > 0) {
                errorCodes.add(new ValidationError(6620, 6620));
            }
            //DowngradeOnDate(ngay giam cap)
            if (loClassificationPropMap.get("DowngradeOnDate") != null ||
                    (loClassificationPropMap.get("DowngradeOnEvents") != null &&
                    ((Values) loClassificationPropMap.get(
                    "DowngradeOnEvents")).size() != 0)) {
                errorCodes.add(new ValidationError(6619, 6619));
            }
        }
        //DowngradeOnDate
        if (loClassificationPropMap.get("DowngradeOnDate") != null ||
                (loClassificationPropMap.get("DowngradeOnEvents") != null && ((Values) loClassificationPropMap.get("DowngradeOnEvents")).size() != 0)) {
            //DowngradeInstructions(Hướng dẫn hạ cấp)
            if (loClassificationPropMap.get("DowngradeInstructions") == null) {
                errorCodes.add(new ValidationError(6616, 6616));
            }

        }
        // Unlike validateSecurityUpgrade, a missing UpgradedOn is not an error here. Only an
        // upgrade that was recorded must name its reason and actor.
        if (loClassificationPropMap.get("UpgradedOn") != null) {
            //ReasonsForUpgrade (lý do nâng cấp)
            if (loClassificationPropMap.get("ReasonsForUpgrade") == null) {
                errorCodes.add(new ValidationError(6602, 6602));
            }
            //UpgradedBy(người nâng cấp)
            if (loClassificationPropMap.get("UpgradedBy") == null) {
                errorCodes.add(new ValidationError(6603, 6603));
            }
        }
        //SecurityClassificationReviewedOn(an ninh phân loại xem xét)
        if (loClassificationPropMap.get("SecurityClassificationReviewedOn") !=
                null &&
                loClassificationPropMap.get("SecurityClassificationReviewedBy") ==
                null) {//an ninh phân loại xem xét boi
            errorCodes.add(new ValidationError(6617, 6617));
        }
        //DowngradedOn: la ngay giam cap phan loai
        if (loClassificationPropMap.get("DowngradedOn") != null &&
                loClassificationPropMap.get("DowngradedBy") == null) {//la nguoi giam cap phan loai
            errorCodes.add(new ValidationError(6606, 6606));
        }
        //DeclassifiedOn: ngay xoa bo phan loai
        if (loClassificationPropMap.get("DeclassifiedOn") != null &&
                loClassificationPropMap.get("DeclassifiedBy") == null) {
            errorCodes.add(new ValidationError(6608, 6608));
        }
        //Trả về một danh sách các lỗi xác nhận (nếu có)
        return errorCodes;
    }

    /**
     * Method getBusinessRulesPropertiesMap
     * @param aoProp
     * @ Return :
     *   Trả về bản đồ tên thuộc tính - giá trị thuộc tính
     * @ Exceptions :
     *   None
     */
    protected static Map getBusinessRulesPropertiesMap(Properties aoProp) {
        // This maps property name to raw value, and a null value reads the same as an absent
        // property. A repeated name keeps the last value.
        Map loMap = new HashMap();
        int liPropSize = aoProp.size();
        for (int liCount = 0; liCount < liPropSize; liCount++) {
            Property loProperty = (Property) aoProp.get(liCount);
            loMap.put(loProperty.getName(), loProperty.getValue());
        }
        return loMap;
    }

    /**
     * Method getRMDeclassificationOffset
     * @param aoObjectStore
     * @ Return :
     *   Trả về độ lệch giải mật tối đa (số năm)
     * @ Exceptions :
     *   RMException
     */
    public static int getRMDeclassificationOffset(ObjectStore aoObjectStore) {//tra ve do lech giai mat toi da trong RM
        int lDeclassificationOffset = 0;

        try {
            //SYSTEMCONFIGURATION: Cau hinh he thong
            //PropertyName: ten thuoc tinh
            //Max Declassification Offset: Do lech giai mat toi da
            String lsQuery =
                    "SELECT OIID, PropertyValue FROM SYSTEMCONFIGURATION " +
                    "WHERE PropertyName = 'Max Declassification Offset'";
            // Only the first row's PropertyValue is used.
            String lsResultSet = RMUtil._getResultSet(aoObjectStore, lsQuery);
            String[] lsArrIds =
                    RMUtil._getFieldFromResultSet(lsResultSet, "PropertyValue");

            // A non-numeric value falls to the generic catch and is reported as 5240.
            lDeclassificationOffset = Integer.valueOf(lsArrIds[0]).intValue();

            return lDeclassificationOffset;

        } catch (NullPointerException ex) {
            throw RMException.getRMException(6801, 40000, ex,
                    new Object[]{"Max Declassification Offset"});
        } catch (Exception ex) {
            throw RMException.getRMException(5240, 40000, ex, null);
        }
    }

    /**
     * Method getSecurityMarkingSet
     * Trả về đối tượng MarkingSet sau khi quét thông qua các đối tượng MarkingSet của domain đầu tiên,
     * kiểm tra thuộc tính IsHierarchical của mỗi đối tượng MarkingSet
     * và tên của nó là "Security Categories DoD Classified"
     * 
     * @param objectStore la doi tuong object store
     * 
     * @ Return :
     *  Trả về đối tượng, hoặc null nếu không tìm thấy
     * @ Exceptions :
     *   PropertyNotFoundException
     */
    private static MarkingSet getSecurityMarkingSet(ObjectStore objectStore) throws
            PropertyNotFoundException {
        MarkingSet markingSet = null;
        EntireNetwork network =
                ObjectFactory.getEntireNetwork(objectStore.getSession());
        Domains domains = network.getDomains();
        // Only the first domain is searched.
        Domain domain = (Domain) domains.get(0);
        Values markingSetsValue = domain.getPropertyValuesValue("MarkingSets");
        Iterator msIterator = markingSetsValue.iterator();
        while (msIterator.hasNext()) {
            Value val = (Value) msIterator.next();
            markingSet = (MarkingSet) val.getValue();
            // Both conditions must hold. The name match is case-insensitive, and null is returned
            // when no set qualifies.
            if (markingSet.getPropertyBooleanValue("IsHierarchical") &&
                    markingSet.getName().equalsIgnoreCase(
                    "Security Categories DoD Classified")) {
                return markingSet;
            }
        }
        markingSet = null;
        return markingSet;
    }

    /**
     * Method getUnclassifiedValue
     * Nếu đối tượng Marking declassifyMarking đã có, trả về giá trị của nó.
     * Nếu không, lấy đối tượng Marking cuối cùng trong danh sách Markings của
     * MarkingSet do getSecurityMarkingSet trả về và lưu lại.
     * Nếu vẫn không có, trả về Chuỗi rỗng.
     * 
     * @param objectStore la doi tuong object store
     * 
     * @ Return :
     *  Trả về giá trị của Marking
     * @ Exceptions :
     *   PropertyNotFoundException
     */
    private static String getUnclassifiedValue(ObjectStore objectStore) throws
            PropertyNotFoundException {
        // Once cached, the marking set is not read again.
        if (declassifyMarking != null) {
            return declassifyMarking.getMarkingValue();
        }
        MarkingSet markingSet = getSecurityMarkingSet(objectStore);
        if (markingSet != null) {
            Values markingsValue = markingSet.getPropertyValuesValue("Markings");
            if (markingsValue != null) {
                Iterator msIterator = markingsValue.iterator();
                while (msIterator.hasNext()) {
                    Value val = (Value) msIterator.next();
                    // The last marking in the set is taken as the unclassified value, so the set's
                    // order matters.
                    if (!msIterator.hasNext()) {
                        declassifyMarking = (Marking) val.getValue();
                    }

                }
            }

        }
        if (declassifyMarking != null) {
            return declassifyMarking.getMarkingValue();
        }
        // With no marking found, nothing is cached and the lookup is repeated on the next call.
        // Only a CurrentClassification that is itself empty then matches.
        return "";
    }
}
