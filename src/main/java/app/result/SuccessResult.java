/*
 * Holds one final success flag. pullSuccess stores the flag it is given, and pullFale is a
 * shortcut that always stores false.
 */
package app.result;

import base.BaseResult;

public class SuccessResult extends BaseResult {

    private final boolean isSuccess;

    public SuccessResult(boolean isSuccess){
        this.isSuccess=isSuccess;
    }

    public static SuccessResult pullSuccess(boolean isSuccess){
        return new SuccessResult(isSuccess);
    }

    public static SuccessResult pullFale(){
        return new SuccessResult(false);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
