package model;

/**
 * A category offered in a picker.
 */
public class Category {
}
