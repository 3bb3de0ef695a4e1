// Stand-in for Twitter Kit's SessionManager: not the real library; keeps the active session in memory.
package com.twitter.sdk.android.core;

public class SessionManager<T> {

    /**
     * Twitter Kit keeps sessions across app restarts; in this stub the session is lost when the
     * process ends.
     */
    private T activeSession;

    public synchronized T getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(T session) {
        activeSession = session;
    }

    public synchronized void clearActiveSession() {
        activeSession = null;
    }
}
