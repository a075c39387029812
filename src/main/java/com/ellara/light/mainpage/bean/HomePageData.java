/*
 * Aggregates the data for one page: a VipHeaderBean list, two VipPhotoBean lists, two single
 * ComicSection blocks and a list of further sections. Each getter returns its stored reference and
 * each setter replaces it. No field has a default, so any part that is not set reads as null.
 */
package com.ellara.light.mainpage.bean;

import com.ellara.light.base.BaseBean;
import java.util.List;

/**
 * @描述: 漫画热门最佳等区块数据
 */

public class HomePageData extends BaseBean {
    private List<VipHeaderBean> vipBag; //VIP专属福利
    /**
     * privilege and widget share the element type List<VipPhotoBean>, so the compiler cannot catch
     * one being passed where the other is meant.
     */
    private List<VipPhotoBean> privilege;  //VIP专属特权
    private List<VipPhotoBean> widget; //vip专属别权
    private ComicSection freeComic;//限时漫画
    private ComicSection tmpFreeComic;//限时免费漫画
    /**
     * otherComic is the only field that holds several sections. freeComic and tmpFreeComic each
     * hold a single section.
     */
    private List<ComicSection> otherComic;

    public List<VipPhotoBean> getWidget() {
        return widget;
    }

    public void setWidget(List<VipPhotoBean> widget) {
        this.widget = widget;
    }

    public List<VipPhotoBean> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(List<VipPhotoBean> privilege) {
        this.privilege = privilege;
    }

    public ComicSection getTmpFreeComic() {
        return tmpFreeComic;
    }

    public void setTmpFreeComic(ComicSection tmpFreeComic) {
        this.tmpFreeComic = tmpFreeComic;
    }

    public List<VipHeaderBean> getVipBag() {
        return vipBag;
    }

    public void setVipBag(List<VipHeaderBean> vipBag) {
        this.vipBag = vipBag;
    }

    public List<ComicSection> getOtherComic() {
        return otherComic;
    }

    public void setOtherComic(List<ComicSection> otherComic) {
        this.otherComic = otherComic;
    }

    public ComicSection getFreeComic() {
        return freeComic;
    }

    public void setFreeComic(ComicSection freeComic) {
        this.freeComic = freeComic;
    }
}
