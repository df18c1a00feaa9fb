/*
 * Wraps a single int id, set once by the constructor.
 */
package com.pelvera.data.model.request;

public class NyesteBody {

    int id;

    public NyesteBody(int id) {
        this.id = id;
    }
}
