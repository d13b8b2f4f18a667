/*
 * Column names shared by tables. ID maps to "_id" and NAME_INTERNAL maps to the column "key".
 */
package com.jaltavio.itaka.common;

public interface TableCommon {

    public final String ID = "_id";
    public final String NAME_INTERNAL = "key";
    public final String NAME_VISIBLE = "name";
    public final String DATA_URL = "dataUrl";
    public final String ICON = "icon";
}
