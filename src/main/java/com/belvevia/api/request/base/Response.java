/*
 * Collects what a request learned about one call in a single mutable object that listeners and
 * loaders receive. Success is computed, not stored: it needs both a 2xx status and an empty error
 * list, so a 200 reply whose body holds an error still counts as failed.
 */
package com.belvevia.api.request.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one AbsRequest: the HTTP status, the parsed body of type O and the errors read from
 * the reply. Listener and ErrorListener are Volley's listener types under this class's name, so a
 * listener declared here can be handed straight to a Volley request.
 */
public class Response<O> {

    /**
     * Volley's success listener.
     */
    public interface Listener<T> extends com.android.volley.Response.Listener<T> {
    }

    /**
     * Volley's error listener.
     */
    public interface ErrorListener extends com.android.volley.Response.ErrorListener {
    }

    /**
     * Defaults to 0 until set, and 0 is outside 200-299, so a Response that never got a status is
     * never a success.
     */
    private int status;
    private O data;
    /**
     * Kept in insertion order; the first entry is what getResponseError and getUserResponseError
     * report.
     */
    private final List<Error> errors = new ArrayList<Error>();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public O getData() {
        return data;
    }

    public void setData(O data) {
        this.data = data;
    }

    /**
     * Never null; empty when the reply carried no error.
     */
    public List<Error> getErrors() {
        return errors;
    }

    public void addError(Error error) {
        // Null errors are dropped, so passing null never turns a successful response into a failed
        // one.
        if (error != null) {
            errors.add(error);
        }
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * A 2xx status with no error read from the body.
     */
    public boolean isSuccess() {
        return status >= 200 && status < 300 && errors.isEmpty();
    }

    /**
     * The first error's technical message, or null when there is none.
     */
    public String getResponseError() {
        return errors.isEmpty() ? null : errors.get(0).getMessage();
    }

    /**
     * The first error's message for the user, or null when there is none.
     */
    public String getUserResponseError() {
        return errors.isEmpty() ? null : errors.get(0).getUserMessage();
    }

    @Override
    public String toString() {
        return "Response{status=" + status + ", data=" + data + ", errors=" + errors + "}";
    }
}
