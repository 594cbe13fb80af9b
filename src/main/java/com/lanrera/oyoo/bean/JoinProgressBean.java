/*
 * Two time strings. An empty rejectTime is the only sign of no rejection, so test for "" before
 * parsing, or Long.parseLong will throw.
 */
package com.lanrera.oyoo.bean;

/**
 * State of the merchant application (stateOfEntering.asp); epoch-second times, rejectTime "" when
 * never rejected.
 */
public class JoinProgressBean {

    private String submissionTime;
    private String rejectTime;

    public String getSubmissionTime() {
        return submissionTime;
    }

    public void setSubmissionTime(String submissionTime) {
        this.submissionTime = submissionTime;
    }

    public String getRejectTime() {
        return rejectTime;
    }

    public void setRejectTime(String rejectTime) {
        this.rejectTime = rejectTime;
    }
}
