package model;

/**
 * A document as the local store holds it.
 */
public class DocumentState {
}
