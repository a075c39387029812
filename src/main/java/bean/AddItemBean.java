/*
 * Mutable holder of one flag, false until setAdd is called.
 */
package bean;

public class AddItemBean {
    private boolean add;

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
