package com.gtdev5.app_lock.bean;

import org.litepal.crud.DataSupport;

/**
 * The security question and its answer (for a forgotten password).
 */
public class SercurityBean extends DataSupport {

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
