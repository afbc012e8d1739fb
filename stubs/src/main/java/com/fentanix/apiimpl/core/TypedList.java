// Stand-in for the repository client: a plain list made by Factory.<Type>List.createList(), remembering its element type.
package com.fentanix.apiimpl.core;

import standin.repo.DataType;

import java.util.ArrayList;

/** A plain java.util.List that knows the data type of its elements (so an empty list still has a type). */
public class TypedList extends ArrayList {
    private final DataType type;

    public TypedList(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }
}
