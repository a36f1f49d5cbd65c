package com.gtdev5.app_lock.bean;

/**
 * A security question offered in the choice dialog, and whether it is the checked one.
 */
public class QuestionBean {

    private String question;
    private boolean checked;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
