/*
 * Plain holder that bundles a SesliFal with its history record, a Niyet with free text, a User, a
 * price, and a result code with a message. getResultData reduces it to just the result code and
 * message.
 */
package com.renrovex.falcihane.model;

public class FalData {

    private SesliFal fal;
    private SesliFalHistory falHistory;
    private String niyetText;
    private Niyet niyet;
    private User user;
    /**
     * Primitive fields default to 0 and 0.0, so an unset value cannot be told apart from an
     * explicit zero.
     */
    private int result;
    private String message;
    private double price;

    public SesliFal getFal() {
        return fal;
    }

    public void setFal(SesliFal fal) {
        this.fal = fal;
    }

    public Niyet getNiyet() {
        return niyet;
    }

    public String getNiyetText() {
        return niyetText;
    }

    public void setNiyetText(String niyetText) {
        this.niyetText = niyetText;
    }

    public void setNiyet(Niyet niyet) {
        this.niyet = niyet;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public SesliFalHistory getFalHistory() {
        return falHistory;
    }

    public void setFalHistory(SesliFalHistory falHistory) {
        this.falHistory = falHistory;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public FalData getResultData(){
        // The copy carries nothing else: fal, falHistory, niyet, niyetText and user stay null and
        // price stays 0.0, so only the outcome goes with it.
        FalData resultData = new FalData();
        resultData.setMessage(this.message);
        resultData.setResult(this.result);
        return resultData;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

}
