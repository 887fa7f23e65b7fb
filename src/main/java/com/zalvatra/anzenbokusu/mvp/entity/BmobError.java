package com.zalvatra.anzenbokusu.mvp.entity;

/**
 * Error body of a Bmob request, parsed by Gson: {"result": {"code": ..., "message": ...}}.
 */
public class BmobError {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
