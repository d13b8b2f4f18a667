/*
 * Declares the payment table and its CREATE TABLE statement, holding the total, paid and owed
 * amounts and their dates. It also declares the write and read methods the database class
 * provides. The five columns map one to one onto Payment's five fields.
 */
package com.jaltavio.itaka.myitaka.category.payment;

public interface MyItakaTablePayment
{
    String TABLE_MYITAKA_PAYMENT = "MyItakaPayment";
    String TABLE_MYITAKA_PAYMENT_COLUMN_PRICE = "price";
    String TABLE_MYITAKA_PAYMENT_COLUMN_PAID = "paid";
    String TABLE_MYITAKA_PAYMENT_COLUMN_PAID_DATE = "paidDate";
    String TABLE_MYITAKA_PAYMENT_COLUMN_DEBT = "debt";
    String TABLE_MYITAKA_PAYMENT_COLUMN_DEBT_DATE = "debtDate";
    /**
     * Amounts are FLOAT columns and dates are declared STRING. A Payment with unset parts stores 0
     * and null in them.
     */
    String QUERY_CREATE_TABLE_MYITAKA_PAYMENT = "CREATE TABLE " + TABLE_MYITAKA_PAYMENT + " ("
                                                                                            + TABLE_MYITAKA_PAYMENT_COLUMN_PRICE + " FLOAT, "
                                                                                            + TABLE_MYITAKA_PAYMENT_COLUMN_PAID + " FLOAT, "
                                                                                            + TABLE_MYITAKA_PAYMENT_COLUMN_PAID_DATE + " STRING, "
                                                                                            + TABLE_MYITAKA_PAYMENT_COLUMN_DEBT + " FLOAT, "
                                                                                            + TABLE_MYITAKA_PAYMENT_COLUMN_DEBT_DATE + " STRING );";

    boolean addPayment(Payment p);
    Payment getPayment();
}
