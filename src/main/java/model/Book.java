package model;

/**
 * A book offered in a picker.
 */
public class Book {
}
