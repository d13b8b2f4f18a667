/*
 * Holds the booking contact's full name, telephone and email. The constructor sets them once, and
 * the getters only read them back.
 */
package com.jaltavio.itaka.myitaka.category.participants;

public class BookingPerson
{
		private String m_FullName;
		private String m_Telephone;
		private String m_Email;
		
		public BookingPerson(String name, String tel, String email)
		{
			m_FullName = name;
			m_Telephone = tel;
			m_Email = email;
		}
		
		public String getNameFull(){return m_FullName;}
		public String getTelephone() {return m_Telephone;}
		public String getEmail(){return m_Email;}
}
