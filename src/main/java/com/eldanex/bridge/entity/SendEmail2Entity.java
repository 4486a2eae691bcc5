/*
 * Holds the recipients, copies, blind copies, subject, text and a type for an email action.
 */
package com.eldanex.bridge.entity;

public class SendEmail2Entity {
    private String[] email;
    private String[] emailCC;
    private String[] emailBCC;
    private String subject;
    private String text;
    private String type;

    /**
     * Array getters return the stored reference as-is, so they may return null, and callers share
     * the same array.
     */
    public String[] getEmail() {
        return email;
    }

    public String[] getEmailBCC() {
        return emailBCC;
    }

    public String[] getEmailCC() {
        return emailCC;
    }

    /**
     * String getters map null to an empty string, unlike the array getters.
     */
    public String getSubject() {
        return subject == null ? "" : subject;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public String getType() {
        return type == null ? "" : type;
    }
    public void setEmail(String[] email) {
        this.email = email;
    }

    public void setEmailBCC(String[] emailBCC) {
        this.emailBCC = emailBCC;
    }

    public void setEmailCC(String[] emailCC) {
        this.emailCC = emailCC;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
