/*
 * Declares the SQLite table names, columns and CREATE TABLE statements for participants, their
 * services and the booking contact. It also declares the read methods the database class provides
 * for them. All three tables hold only TEXT columns, and the participant table's column names
 * match the JSON keys the parser reads.
 */
package com.jaltavio.itaka.myitaka.category.participants;

import java.util.List;

public interface MyItakaTableParticipants
{
    String TABLE_MYITAKA_PARTICIPANT = "MyItakaParticipant";
    String TABLE_MYITAKA_PARTICIPANT_COLUMN_NAME = "name";
    String TABLE_MYITAKA_PARTICIPANT_COLUMN_BIRTHDATE = "birthDate";
    String QUERY_CREATE_TABLE_MYITAKA_PARTICIPANT = "CREATE TABLE " + TABLE_MYITAKA_PARTICIPANT + " (" + TABLE_MYITAKA_PARTICIPANT_COLUMN_NAME + " TEXT, " + TABLE_MYITAKA_PARTICIPANT_COLUMN_BIRTHDATE + " TEXT );";

    /**
     * One row per service, with the name in a single TEXT column.
     */
    String TABLE_MYITAKA_PARTICIPANTSERVICE = "MyItakaParticipantService";
    String TABLE_MYITAKA_PARTICIPANTSERVICE_COLUMN_NAME = "name";
    String QUERY_CREATE_TABLE_MYITAKA_PARTICIPANTSERVICE = "CREATE TABLE " + TABLE_MYITAKA_PARTICIPANTSERVICE + " (" + TABLE_MYITAKA_PARTICIPANTSERVICE_COLUMN_NAME + " TEXT );";

    /**
     * Columns for the booking contact, which getParticipantBooking reads back as a single
     * BookingPerson.
     */
    String TABLE_MYITAKA_PARTICIPANTBOOKING = "MyItakaParticipantBooking";
    String TABLE_MYITAKA_PARTICIPANTBOOKING_COLUMN_NAME = "name";
    String TABLE_MYITAKA_PARTICIPANTBOOKING_COLUMN_EMAIL = "email";
    String TABLE_MYITAKA_PARTICIPANTBOOKING_COLUMN_TEL = "telephone";
    String QUERY_CREATE_TABLE_MYITAKA_PARTICIPANTBOOKING = "CREATE TABLE " + TABLE_MYITAKA_PARTICIPANTBOOKING + " (" + TABLE_MYITAKA_PARTICIPANTBOOKING_COLUMN_NAME + " TEXT, " + TABLE_MYITAKA_PARTICIPANTBOOKING_COLUMN_EMAIL + " TEXT, " + TABLE_MYITAKA_PARTICIPANTBOOKING_COLUMN_TEL + " TEXT );";

    /**
     * ParticipantsActivity calls these readers to rebuild its screen from the stored rows.
     */
    List<String> getParticipantServices();
    List<Participant> getParticipants();
    BookingPerson getParticipantBooking();
}
