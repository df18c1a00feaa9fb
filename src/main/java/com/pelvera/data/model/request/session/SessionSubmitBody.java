/*
 * Wraps a list of sessions under the Gson key "s"; the list is null until setSessions is called.
 */
package com.pelvera.data.model.request.session;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SessionSubmitBody {

    @SerializedName("s")
    private List<SessionBody> sessions;

    public List<SessionBody> getSessions() {
        return sessions;
    }

    public void setSessions(List<SessionBody> sessions) {
        this.sessions = sessions;
    }
}
