/*
 * Order form for a reading: user id as a String, name, age, gender, category, relation, event
 * type, no-picture flag, and the nested Question and SpecialFal objects. Only age and question can
 * be read back, and everything else is set-only.
 */
package com.renrovex.falcihane.model;

public class FalOrder {

    /**
     * userId is a String, while the other classes here keep uid as an Integer.
     */
    private String userId;
    private String name;
    private Integer age;
    private String gender;
    private String category;
    private String relation;
    private Integer eventType;
    private Boolean noPic;
    /**
     * question and specialFal are held by reference, so later changes to those objects show
     * through here.
     */
    private Question question;
    private SpecialFal specialFal;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    public void setNoPic(Boolean noPic) {
        this.noPic = noPic;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public void setSpecialFal(SpecialFal specialFal) {
        this.specialFal = specialFal;
    }
}
