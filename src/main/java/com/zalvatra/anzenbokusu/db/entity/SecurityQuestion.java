package com.zalvatra.anzenbokusu.db.entity;

/**
 * A question and its answer. It is kept as Gson JSON in the "security_question" preference, so
 * the field names are the JSON keys.
 */
public class SecurityQuestion {
    private String question;
    private String answer;

    public SecurityQuestion(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
