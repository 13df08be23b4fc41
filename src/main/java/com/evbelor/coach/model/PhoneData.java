package com.evbelor.coach.model;

/**
 * A contact of the phone (utils.GetNumber) in the contacts import; subject is the code it is
 * imported with (1, 10..50).
 */
public class PhoneData {
    /**
     * Name, number and first letter are fixed at construction. Only subject changes later, when
     * the import code picked for the contact changes.
     */
    private String phoneName;
    private String phoneNumber;
    private String firstLetter;
    private int subject;

    public PhoneData(String phoneName, String phoneNumber, String firstLetter, int subject) {
        this.phoneName = phoneName;
        this.phoneNumber = phoneNumber;
        this.firstLetter = firstLetter;
        this.subject = subject;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }
}
