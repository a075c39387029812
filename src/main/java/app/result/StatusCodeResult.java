/*
 * Holds an int status, a string code, a message and an int mark, all final. It extends BaseResult
 * and also implements OpenLoginEvent and WxLoginEvent, so one instance can be passed wherever any
 * of those types is expected. pullSuccess is a direct alias for the constructor.
 */
package app.result;

import appevent.WxLoginEvent;
import base.BaseResult;
import event.OpenLoginEvent;

public class StatusCodeResult extends BaseResult implements OpenLoginEvent, WxLoginEvent {
    private final int status;
    private final String code;
    private final String msg;
    private final int mark;
    public StatusCodeResult(int status, String code, String msg,int mark) {
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.mark = mark;
    }
    
    public static StatusCodeResult pullSuccess(int status, String code, String msg,int mark) {
    	return new StatusCodeResult(status,code,msg,mark);
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
    public int getMark() {
        return mark;
    }


}
