// Stand-in for the 7moor customer-service SDK's robot text bean (com.m7.imkfsdk.chat.bean.KfTextBean): the SDK is not on Maven Central.
package com.m7.imkfsdk.chat.bean;

import java.util.List;

/** The robot's variables as JSON; the app reads its questions. */
public class KfTextBean {

    public List<String> questions;

    public List<String> getQuestions() {
        return questions;
    }
}
