package com.ur.polyscope.security;

/** Stand-in of the host's listener of password changes. */
public interface PasswordUpdateListener {
    void passwordUpdated(PasswordManager.Lock lock);
}
