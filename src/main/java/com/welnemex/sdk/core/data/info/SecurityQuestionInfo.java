/*
 * Serves only as an outer holder for SecurityQuestionData, a mutable pair of question id and text
 * whose public fields any caller may read or change.
 */
package com.welnemex.sdk.core.data.info;

/**
 * The security questions a user can bind an answer to.
 */
public class SecurityQuestionInfo {

    /**
     * One question: its id, sent with the answer, and its text.
     */
    public static class SecurityQuestionData {
        public String questionId;
        public String questionContent;

        public SecurityQuestionData(String questionId, String questionContent) {
            this.questionId = questionId;
            this.questionContent = questionContent;
        }
    }
}
