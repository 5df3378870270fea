/*
 * Base type for producers of math game questions; each subclass decides how generate builds a
 * MathGameQuestion.
 */
package com.renrovex.falcihane.screens.game;

public abstract class QuestionGenerator {
    public abstract MathGameQuestion generate();
}
