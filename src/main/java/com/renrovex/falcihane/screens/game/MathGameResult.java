/*
 * Holds one finished math game's figures for pid, level, points, correct and wrong answers, jokers
 * and lives, plus uid. It has only setters, so nothing in this class reads the values back, and
 * boxed Integers stay null rather than 0 when unset.
 */
package com.renrovex.falcihane.screens.game;

public class MathGameResult {

    private Integer uid;
    private Integer pid;
    private Integer lvl;
    private Integer point;
    private Integer correct;
    private Integer wrong;
    private Integer joker;
    private Integer lives;

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public void setLvl(Integer lvl) {
        this.lvl = lvl;
    }

    public void setPoint(Integer point) {
        this.point = point;
    }

    public void setCorrect(Integer correct) {
        this.correct = correct;
    }

    public void setWrong(Integer wrong) {
        this.wrong = wrong;
    }

    public void setJoker(Integer joker) {
        this.joker = joker;
    }

    public void setLives(Integer lives) {
        this.lives = lives;
    }
}
