/*
 * Wraps a single integer stat; pullSuccess is the constructor by another name, and the class has
 * no setter.
 */
package app.result;

import base.BaseResult;

public class StatResult extends BaseResult {
    private int stat;
    public StatResult(int stat) {
        this.stat = stat;
    }
    
    public static StatResult pullSuccess(int stat) {
        return new StatResult(stat);
    }
    public int getStat() {
        return stat;
    }
    
}
