package picker;

/**
 * What a date picker asks for.
 */
public class Book {
    /** Year, month and day. */
    public static final int TYPE_YMD = 3;
}
