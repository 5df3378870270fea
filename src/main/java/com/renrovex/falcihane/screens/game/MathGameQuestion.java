/*
 * Read-only holder for one math-game question's text, answer and constant; nothing here assigns
 * the fields.
 */
package com.renrovex.falcihane.screens.game;

public class MathGameQuestion {

    private String question;
    private Integer answer;
    private Integer constant;

    public String getQuestion() {
        return question;
    }

    public Integer getAnswer() {
        return answer;
    }

    public Integer getConstant() {
        return constant;
    }
}
