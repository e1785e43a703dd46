/*
 * Holds the one Repository, created when the class loads, which obtainRepo returns to every
 * caller.
 */
package se.synenia.media.reader.utils;

import se.synenia.media.reader.repository.Repository;

/**
 * Gives the app's one data repository.
 */
public final class RepositoryFactory {
    private static final Repository repository = new Repository();

    private RepositoryFactory() {
    }

    public static Repository obtainRepo() {
        return repository;
    }
}
