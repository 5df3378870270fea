/*
 * Holds an id, uid, two question strings and a body. id and body can be read, while uid and both
 * questions are set-only.
 */
package com.renrovex.falcihane.model;

public class SpecialFal {

    private Integer id;
    private Integer uid;
    private String question;
    private String question2;
    private String body;

    public Integer getId() {
        return id;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getBody() {
        return body;
    }
}
