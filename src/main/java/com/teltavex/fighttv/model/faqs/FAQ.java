package com.teltavex.fighttv.model.faqs;

/**
 * A question of the FAQ forum and its answer.
 */
public class FAQ {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
