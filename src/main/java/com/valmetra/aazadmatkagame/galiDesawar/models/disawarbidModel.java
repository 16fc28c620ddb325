/*
 * Holds one Gali Desawar bid as six strings, all filled by the constructor. Session, digits,
 * digitsclose and points can be read and replaced, while status and date are only passed in.
 */
package com.valmetra.aazadmatkagame.galiDesawar.models;

public class disawarbidModel {
    private String status;
    private String date;
    private String session;
    private String digits;
    private String digitsclose;
    /**
     * Points is text, so a caller that totals bids must parse it first.
     */
    private String points;

    public disawarbidModel(String status, String date, String session, String digits, String digitsclose,
                           String points) {
        this.status = status;
        this.date = date;
        this.session = session;
        this.digits = digits;
        this.digitsclose = digitsclose;
        this.points = points;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getDigits() {
        return digits;
    }

    public void setDigits(String digits) {
        this.digits = digits;
    }

    public String getDigitsclose() {
        return digitsclose;
    }

    public void setDigitsclose(String digitsclose) {
        this.digitsclose = digitsclose;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
