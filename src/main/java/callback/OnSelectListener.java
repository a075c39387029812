/*
 * Callback that receives a chosen Book together with its Category.
 */
package callback;

import model.Book;
import model.Category;

/**
 * 选择回调
 */
public interface OnSelectListener {
    void onSelect(Book book, Category category);
}
