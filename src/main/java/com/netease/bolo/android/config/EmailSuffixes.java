/*
 * Fixed list of email domain suffixes, each starting with @.
 */
package com.netease.bolo.android.config;

public class EmailSuffixes {
    
    /**
     * The reference is final, but any caller can still replace the array's elements.
     */
    public static final String[] emailSuffixes = new String[] {
        "@163.com",
        "@126.com",
        "@vip.163.com",
        "@vip.126.com",
        "@yeah.net",
        "@qq.com",
        "@gmail.com",
        "@sina.com",
        "@hotmail.com"
    };

}
