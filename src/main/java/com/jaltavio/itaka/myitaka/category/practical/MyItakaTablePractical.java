/*
 * Names the one-column table that keeps the practical HTML and gives the SQL that creates it, plus
 * the pair of methods a database must supply to write and read that text.
 */
package com.jaltavio.itaka.myitaka.category.practical;

public interface MyItakaTablePractical
{
    public static final String TABLE_MYITAKA_PRACTICAL = "MyItakaPractical";
    public static final String TABLE_MYITAKA_PRACTICAL_COLUMN_CONTENT = "content";

    public static final String QUERY_CREATE_TABLE_MYITAKA_PRACTICAL = (
            "CREATE TABLE "
            + TABLE_MYITAKA_PRACTICAL + " ("
            + TABLE_MYITAKA_PRACTICAL_COLUMN_CONTENT + " STRING "
            + ");"
    );

    boolean addPractical(String content);
    String getPractical();
}
