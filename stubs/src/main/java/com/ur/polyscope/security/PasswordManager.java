package com.ur.polyscope.security;

/** Stand-in of the host's password manager. */
public class PasswordManager {
    public enum Lock {
        ADMIN
    }
}
