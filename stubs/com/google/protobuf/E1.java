// Stand-in for a message class of the database's wire protocol (protobuf, obfuscated name): a value
// that is handed on; it prints as the text it was made with.
package com.google.protobuf;

public class E1 {
    private final String text;

    public E1(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
