package app.store.core;

/**
 * What a named store does with a file it cannot read (null: the read fails).
 */
public interface NameOption {
}
