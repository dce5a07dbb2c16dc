/*
 * Holds four independent text values (an about-us text, FAQ text, privacy-policy text and an id),
 * each with a plain getter and setter that store or return the reference unchanged, with no
 * checks.
 */
package com.jalrivo.gov_attendance.Bean;

public class AboutModel {
    String about_us;
    String faq;
    String id;
    String privacy_policy;

    public String getAbout_us() {
        return about_us;
    }

    public String getFaq() {
        return faq;
    }

    public String getId() {
        return id;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }
}
