/*
 * Describes one display item, shown either as an image resource id or as a URL, with a title, an
 * optional subtitle and a view type, and builds fixed lists of such items. getTestDataVideo
 * returns a fixed feed that mixes image items of type 1 with one URL item of type 2. getVipInfo
 * fills its subtitles from the CommonConfigBean and the gender check held by UserManager, so that
 * config must be loaded before it is called. getColors and getRandColor produce random hex colour
 * strings.
 */
package com.belbedor.txgy.bean;

import com.belbedor.txgy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataBean {

    /**
     * Set only by the URL constructor; the resource-id constructors leave it null and are the only
     * ones that set imageRes.
     */
    public String  imageUrl;
    public Integer imageRes;
    public String title;
    public String vipInfo;
    /**
     * Left at 0 by the subtitle constructor; getTestDataVideo uses 1 for image items and 2 for the
     * URL item.
     */
    public int viewType;
    public boolean isSelf;
    /**
     * Used for the VIP privilege list: vipInfo holds the subtitle and viewType stays 0.
     */
    public DataBean(Integer imageRes, String title,String vipInfo) {
        this.imageRes = imageRes;
        this.title = title;
        this.vipInfo = vipInfo;
    }
    public DataBean(Integer imageRes, String title, int viewType, boolean isSelf) {
        this.imageRes = imageRes;
        this.title = title;
        this.viewType = viewType;
        this.isSelf = isSelf;
    }

    public DataBean(Integer imageRes, String title, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.viewType = viewType;
    }

    /**
     * The only constructor that sets imageUrl; imageRes stays null here, so readers must check
     * which of the two is set.
     */
    public DataBean( String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }


    public static List<DataBean> getTestDataVideo(){
        List<DataBean> list = new ArrayList<>();
        DataBean dataBean = new DataBean(R.drawable.image7,"听风.赏雨",1);
        list.add(dataBean);
        DataBean dataBean1 = new DataBean(R.drawable.image8,"迪丽热巴.迪力木拉提",1);
        list.add(dataBean1);
        DataBean dataBean2 = new DataBean(R.drawable.image9,"爱美.人间有之",1);
        list.add(dataBean2);
        DataBean dataBean3 = new DataBean("http://vfx.mtime.cn/Video/2019/03/09/mp4/190309153658147087.mp4","第一个放视频",2);
        list.add(dataBean3);
        DataBean dataBean4 = new DataBean(R.drawable.image10,"洋洋洋.气质篇",1);
        list.add(dataBean4);
        DataBean dataBean5 = new DataBean(R.drawable.image11,"生活的态度",1);
        list.add(dataBean5);
        return list;
    }
    public static List<DataBean> getVipInfo(){
        // Dereferenced without a null check, so a missing config object fails with
        // NullPointerException at the first subtitle.
        CommonConfigBean commonConfigBean=UserManager.getInstance().getCommonConfigBean();

        List<DataBean> list = new ArrayList<>();
        // Counts are concatenated as given, e.g. unlock_chat_num "5" gives "每日最高5次"; a null field
        // shows as "null" in the text.
        DataBean dataBean = new DataBean(R.drawable.icon_vip_chat,"解锁私聊","每日最高"+commonConfigBean.unlock_chat_num+"次");
        list.add(dataBean);
        DataBean dataBean2 = new DataBean(R.drawable.icon_vip_wechat,"查看微信","每日最高"+commonConfigBean.unlock_weixin_num+"次");
        list.add(dataBean2);
        DataBean dataBean3 = new DataBean(R.drawable.icon_vip_pic,"阅后即焚","浏览私照"+commonConfigBean.vip_fire_leng+"秒");
        list.add(dataBean3);
        DataBean dataBean4 = new DataBean(R.drawable.icon_vip_filter,"筛选","筛选优质用户");
        list.add(dataBean4);

        DataBean dataBean5 = new DataBean(R.drawable.icon_vip_visitor,"查看访客","查看访客记录");
        list.add(dataBean5);

        DataBean dataBean6 = new DataBean(R.drawable.icon_vip_comment,"发布评论","随时发布评论");
        list.add(dataBean6);

        DataBean dataBean7 = new DataBean(R.drawable.icon_vip_dongtai,"发布动态","随时发布动态");
        list.add(dataBean7);

        DataBean dataBean8 = new DataBean(R.drawable.icon_vip_dashan,"一键搭讪","每日最高"+commonConfigBean.unlock_chatup_vip+"次");
        list.add(dataBean8);

        DataBean dataBean9 = new DataBean(R.drawable.icon_vip_read,"已读","了解对方是否已读");
        list.add(dataBean9);

        // isBoy is asked twice, once for the title and once for the subtitle; true gives the 女神
        // texts, false gives the VIP texts.
        DataBean dataBean10 = new DataBean(R.drawable.icon_vip_girl, UserManager.getInstance().isBoy()?  "解锁女神":"解锁VIP",UserManager.getInstance().isBoy()?"女神模块 无限查看":"VIP模块 无限查看");
        list.add(dataBean10);

        DataBean dataBean11 = new DataBean(R.drawable.dz_icon,"点赞","随时点赞动态");
        list.add(dataBean11);
        DataBean dataBean12 = new DataBean(R.drawable.icon_vip_gaoji,"邀请用户","获得会员收益");
        list.add(dataBean12);

        DataBean dataBean14 = new DataBean(R.drawable.icon_vip_waiting,"敬请期待","其他特权 敬请期待");
        list.add(dataBean14);
        return list;
    }

    /**
     * Returns num random colours; for num 0 or below the loop never runs and the list is empty.
     */
    public static List<String> getColors(int num) {
        List<String> colorList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            colorList.add(getRandColor());
        }
        return colorList;
    }

    public static String getRandColor() {
        // A new Random is created on every call.
        Random random = new Random();
        String R, G, B;
        R = Integer.toHexString(random.nextInt(256)).toUpperCase();
        G = Integer.toHexString(random.nextInt(256)).toUpperCase();
        B = Integer.toHexString(random.nextInt(256)).toUpperCase();
        // Pads single hex digits so each channel has two characters; e.g. values 10, 255 and 0
        // give "A", "FF" and "0", which become "#0AFF00".
        R = R.length() == 1 ? "0" + R : R;
        G = G.length() == 1 ? "0" + G : G;
        B = B.length() == 1 ? "0" + B : B;
        return "#" + R + G + B;
    }
}
