// Stand-in for the repository server: a property definition of a class.
package standin.repo;

import java.io.Serializable;

/** A property definition: name, type, cardinality, default value, required class of object values. */
public final class PropDef implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String displayName;
    public DataType type;
    public boolean multi;
    public boolean required;
    public Object defaultValue;
    public String requiredClass;
    /** Free text of the definition (the data model marks its own properties with it). */
    public String description;
    /**
     * A reflective list: when set, the property is computed, not stored: the objects of class
     * {@link #requiredClass} whose property of this name refers to the object.
     */
    public String reflectProperty;
    /** The class's name property: an object without FolderName/DocumentTitle is named by its value. */
    public boolean nameProperty;
    /** The name of the choice list of the property's values (a ChoiceList object of the store), or null. */
    public String choiceList;

    public PropDef(String id, String name, DataType type, boolean multi) {
        this.id = id;
        this.name = name;
        this.displayName = name;
        this.type = type;
        this.multi = multi;
    }
}
