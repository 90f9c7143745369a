package com.dorvofen.location;

/**
 * Receives, on the main looper, the candidates the LCI service found.
 */
public interface LciListener {
    /**
     * All candidates arrive together in a single string.
     */
    void onCandidates(String candidates);
}
