// Stand-in for the repository client: a choice list of a property description and its choices, read from the store's ChoiceList object.
package com.fentanix.apiimpl.core;

import com.fentanix.api.admin.Choice;
import com.fentanix.api.admin.ChoiceList;
import com.fentanix.api.constants.ChoiceType;
import com.fentanix.api.property.Properties;
import com.fentanix.api.property.PropertyDependentObjectList;

import standin.repo.DataType;
import standin.repo.PropDef;
import standin.repo.RObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice list: its properties are DisplayName and ChoiceValues (a collection.ChoiceList of Choice,
 * one per stored value, of integer type for an integer property, else of string type).
 */
public class ChoiceListImpl implements ChoiceList {
    private final ObjectStoreImpl os;
    private final RObject list;
    private final boolean integer;

    ChoiceListImpl(ObjectStoreImpl os, RObject list, boolean integer) {
        this.os = os;
        this.list = list;
        this.integer = integer;
    }

    /** The choice list the property definition names, or null when it names none (or the store has none of that name). */
    static ChoiceListImpl of(ObjectStoreImpl os, PropDef pd) {
        RObject list = pd.choiceList == null ? null : os.store().getChoiceList(pd.choiceList);
        return list == null ? null : new ChoiceListImpl(os, list, pd.type == DataType.INTEGER);
    }

    public Properties getProperties() {
        List values = (List) list.get("ChoiceValues");
        List names = (List) list.get("ChoiceDisplayNames");
        Choices choices = new Choices();
        for (int i = 0; values != null && i < values.size(); i++) {
            String name = names != null && i < names.size() ? (String) names.get(i) : null;
            choices.add(new ChoiceImpl((String) values.get(i), name, integer));
        }
        PropertiesImpl p = new PropertiesImpl(null, os);
        p.addProperty(PropertyImpl.make("DisplayName", list.get("DisplayName"), DataType.STRING, false, os, null, false));
        p.addProperty(new ChoiceValues(choices, os));
        return p;
    }

    public String toString() {
        return "ChoiceList[" + list.get("DisplayName") + "]";
    }

    /** The entries of a choice list. */
    static final class Choices extends ArrayList implements com.fentanix.api.collection.ChoiceList {
    }

    /** The ChoiceValues property: its value is the list of choices. */
    static final class ChoiceValues extends PropertyImpl implements PropertyDependentObjectList {
        ChoiceValues(Choices choices, ObjectStoreImpl os) {
            super("ChoiceValues", Kind.DEPENDENT_LIST, choices, os, null, false);
        }

        public Object getObjectValue() {
            Choices choices = new Choices();
            choices.addAll((List) super.getObjectValue());
            return choices;
        }
    }

    /** One entry: a stored value and its display name. */
    static final class ChoiceImpl implements Choice {
        private final String value;
        private final String displayName;
        private final boolean integer;

        ChoiceImpl(String value, String displayName, boolean integer) {
            this.value = value;
            this.displayName = displayName;
            this.integer = integer;
        }

        public Integer get_ChoiceIntegerValue() {
            return integer ? Integer.valueOf(value.trim()) : null;
        }

        public String get_ChoiceStringValue() {
            return integer ? null : value;
        }

        public ChoiceType get_ChoiceType() {
            return integer ? ChoiceType.INTEGER : ChoiceType.STRING;
        }

        public String get_DisplayName() {
            return displayName;
        }

        public Properties getProperties() {
            PropertiesImpl p = new PropertiesImpl(null, null);
            p.addProperty(PropertyImpl.make("DisplayName", displayName, DataType.STRING, false, null, null, false));
            return p;
        }
    }
}
