/*
 * Holds one address-book entry, a display name and a phone number, both fixed at construction; it
 * is Serializable so the list screen can pass it to the detail screen as an Intent extra.
 */
package com.syvero.addressBook.bean;

import java.io.Serializable;

/**
 * A contact of the phone's address book.
 */
public class AddressBookBean implements Serializable {

    private String name;

    private String phone;

    public AddressBookBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
