/*
 * Holds the fields of one question record as strings. Six of the ten fields have getters;
 * createTime, hasNew, replyStatus and theQuestions have only setters here.
 */
package com.sydelin.platform.support.cs.bean;

/** A question the player asked customer service. */
public class CsReplyItemBean {
    /**
     * Each field stays null until its setter runs. No value is parsed or checked, so times, score
     * and status all remain text exactly as given.
     */
    private String createTime;
    private String gameCode;
    private String gameName;
    private String hasNew;
    private String modifiedTime;
    private String questionsTitle;
    private String replyStatus;
    private String score;
    private String tgppid;
    private String theQuestions;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setHasNew(String hasNew) {
        this.hasNew = hasNew;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getQuestionsTitle() {
        return questionsTitle;
    }

    public void setQuestionsTitle(String questionsTitle) {
        this.questionsTitle = questionsTitle;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTgppid() {
        return tgppid;
    }

    public void setTgppid(String tgppid) {
        this.tgppid = tgppid;
    }

    public void setTheQuestions(String theQuestions) {
        this.theQuestions = theQuestions;
    }
}
