package com.tencent.ticsaas.widget;

/**
 * One choice of an answer sheet, e.g. "A".
 */
public class AnswerOption {
    /**
     * Fixed at construction; null is accepted as given.
     */
    private final String value;

    public AnswerOption(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
