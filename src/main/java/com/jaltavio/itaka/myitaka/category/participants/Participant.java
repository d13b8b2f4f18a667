/*
 * Holds one participant's full name and birth date, set once in the constructor. The birth date
 * can be an empty string when the source had none.
 */
package com.jaltavio.itaka.myitaka.category.participants;

public class Participant
{
		private String m_FullName;
		private String m_BirthDate;
		
		public Participant(String fullName, String birthDate)
		{
			m_FullName = fullName;
			m_BirthDate = birthDate;
		}

		public String getNameFull() {return m_FullName;}
		public String getBirthDate() {return m_BirthDate;}
}
