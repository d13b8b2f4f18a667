/*
 * Holds a booking's total price, paid amount and date, and owed amount and date, with the amounts
 * as floats. The parser fills it through the setters, while the five-argument constructor sets
 * everything at once.
 */
package com.jaltavio.itaka.myitaka.category.payment;

public class Payment
{
	private float m_Price;
	private float m_Paid;
	private String m_PaidDate;
	private float m_Debt;
	private String m_DebtDate;

	public Payment(float price, float paid, String paidDate, float debt, String debtDate)
	{
		m_Price = price;
		m_Paid = paid;
		m_PaidDate = paidDate;
		m_Debt = debt;
		m_DebtDate = debtDate;
	}
	
	/**
	 * Leaves the amounts at 0 and the dates null until the setters run.
	 */
	public Payment()
	{
	}
	
	/**
	 * Narrows the double to the nearest float. For example, 1999.99 is stored within about 0.0001
	 * of its value and still prints as 1999.99 with two decimals.
	 */
	public void setPrice(double price)
	{
		m_Price = (float) price;
	}
	
	public void setPaid(double price, String date)
	{
		m_Paid = (float) price;
		m_PaidDate = date;
	}

	public void setDebt(double price, String date)
	{
		m_Debt = (float) price;
		m_DebtDate = date;
	}
	
	public float getPrice() {return m_Price;}
	public float getPaid() {return m_Paid;}
	public String getPaidDate() {return m_PaidDate;}
	public float getDebt() {return m_Debt;}
	public String getDebtDate() {return m_DebtDate;}
}
