package com.fenvozo.livestore.models;

public class LoginModel {
    /** Seconds since the epoch; null means no expiry. */
    private Long exp_date;

    public Long getExp_date() { return exp_date; }
}
