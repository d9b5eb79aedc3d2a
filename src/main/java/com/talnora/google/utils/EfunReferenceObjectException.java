package com.talnora.google.utils;

/**
 * A push module was handed a bean of another type than the one it works on.
 */
public class EfunReferenceObjectException extends RuntimeException {

    public EfunReferenceObjectException(Class<?> expected, Object actual) {
        super("expected " + expected.getName() + ", got "
                + (actual == null ? "null" : actual.getClass().getName()));
    }
}
