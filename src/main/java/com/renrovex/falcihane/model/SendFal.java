/*
 * Mutable name and birthday pair. The Date is kept by reference, so changing it afterwards also
 * changes this object.
 */
package com.renrovex.falcihane.model;

import java.util.Date;

public class SendFal {

    private String name;
    private Date birthday;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }
}
