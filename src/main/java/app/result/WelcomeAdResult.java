/*
 * Wraps a list of WelcomeAdItem entries with no success flag or message, and pullSuccess simply
 * forwards the list to the constructor. The list can be replaced later through its setter, and it
 * holds whatever the caller passed, including null.
 */
package app.result;

import base.BaseResult;
import com.ellara.light.mainpage.bean.WelcomeAdItem;

import java.util.List;

public class WelcomeAdResult extends BaseResult{

	private List<WelcomeAdItem> welcomeGetAdBeans;

    public WelcomeAdResult(List<WelcomeAdItem>welcomeGetAdBeans){
        this.welcomeGetAdBeans =welcomeGetAdBeans;
    }

    public static WelcomeAdResult pullSuccess(List<WelcomeAdItem> welcomeGetAdBeans){
        return new WelcomeAdResult(welcomeGetAdBeans);
    }


    public List<WelcomeAdItem> getWelcomeGetAdBeans() {
        return welcomeGetAdBeans;
    }

    public void setWelcomeGetAdBeans(List<WelcomeAdItem> welcomeGetAdBeans) {
        this.welcomeGetAdBeans = welcomeGetAdBeans;
    }

}
