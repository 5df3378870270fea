/*
 * Question text tied to a uid and fid, with a nested Answer. Only fid and answer can be read.
 * answer has no setter, so it stays null unless filled from outside.
 */
package com.renrovex.falcihane.model;

public class Question {

    private Integer uid;
    private Integer fid;
    private String question;
    private Answer answer;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getFid() {
        return fid;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Answer getAnswer() {
        return answer;
    }
}
