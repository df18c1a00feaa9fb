package com.pelvera.data.model.response;

import java.util.List;

/**
 * Envelope of every backend answer: the payload in data, or on failure an error part whose
 * errorMessage list holds the server's messages.
 */
public class DataResponse<T> {

    /**
     * Nothing here assigns either field, so each stays null unless the parser fills it; check both
     * before use.
     */
    private T data;
    private Error error;

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }

    /**
     * Error part of a response; callers show the first message.
     */
    public static class Error {

        /**
         * May be null or empty, so check it before taking the first message.
         */
        private List<String> errorMessage;

        public List<String> getErrorMessage() {
            return errorMessage;
        }
    }
}
