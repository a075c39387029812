/*
 * Bundles three strings, net, time and quantity, which are stored exactly as given and exposed
 * only through getters. pullSuccess is a plain alias for the constructor and adds no checks.
 */
package app.result;

import base.BaseResult;

public class NetStatResult extends BaseResult {
    private String net;
    private String time;
    private String quantity;
    public NetStatResult(String net, String time, String quantity) {
        this.net = net;
        this.time = time;
        this.quantity = quantity;
    }
    
    public static NetStatResult pullSuccess(String net, String time, String quantity) {
    	return new NetStatResult(net,time,quantity);
    }
    
    public String getNet() {
        return net;
    }
    
    public String getTime() {
        return time;
    }
    
    public String getQuantity() {
        return quantity;
    }
}
