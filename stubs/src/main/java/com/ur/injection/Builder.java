package com.ur.injection;

/** Stand-in of the host's injection API: handed to ServicesBinder.load; the bundle calls nothing on it. */
public interface Builder {
}
