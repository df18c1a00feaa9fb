/*
 * Hands the given Context to SessionRepository.getInstance and returns that repository.
 */
package com.pelvera.data.repository;

import android.content.Context;

public class SessionRepositoryFactory {
    public static SessionRepository createInstance(Context context) {
        return SessionRepository.getInstance(context);
    }
}
