/*
 * Declares the app's backend HTTP API as a Retrofit interface whose methods each return an RxJava
 * Observable, so no request is sent until something subscribes. Nearly every call is a
 * form-encoded POST that takes its fields as one Map<String, Object> and returns a BaseReponse
 * wrapper. The wrapper is typed with a bean or list when the endpoint has a payload, and left raw
 * when only the status matters. A few methods take a full @Url instead of a relative path, and
 * three send multipart uploads. Results are meant to be received by BaseObserver, which implements
 * Observer<BaseReponse<T>> and dispatches on the wrapper's code.
 */
package com.belbedor.txgy.network;

import com.belbedor.txgy.bean.AccessToken;
import com.belbedor.txgy.bean.AuthResultBean;
import com.belbedor.txgy.bean.BannerBean;
import com.belbedor.txgy.bean.CommentListResp;
import com.belbedor.txgy.bean.CommonConfigBean;
import com.belbedor.txgy.bean.CountVisitNoticeBean;
import com.belbedor.txgy.bean.DataNumBean;
import com.belbedor.txgy.bean.DebutanteBean;
import com.belbedor.txgy.bean.DynamicInfoBean;
import com.belbedor.txgy.bean.DynamicListResp;
import com.belbedor.txgy.bean.GetInviteImageBean;
import com.belbedor.txgy.bean.GetTagResp;
import com.belbedor.txgy.bean.GiftBean;
import com.belbedor.txgy.bean.GiftLogListBean;
import com.belbedor.txgy.bean.ImageCheckBean;
import com.belbedor.txgy.bean.InviteRecordUserBean;
import com.belbedor.txgy.bean.LoginResp;
import com.belbedor.txgy.bean.MoneyLogBean;
import com.belbedor.txgy.bean.MyInviteRecordBean;
import com.belbedor.txgy.bean.MyPhotoListBean;
import com.belbedor.txgy.bean.OrderPayBean;
import com.belbedor.txgy.bean.OrderWatchPayBean;
import com.belbedor.txgy.bean.RandomUserBean;
import com.belbedor.txgy.bean.RechargeLogListBean;
import com.belbedor.txgy.bean.RechargeProductBean;
import com.belbedor.txgy.bean.RongUserInfoBean;
import com.belbedor.txgy.bean.SystemMessageBean;
import com.belbedor.txgy.bean.TaPhotoListBean;
import com.belbedor.txgy.bean.UnlockBean;
import com.belbedor.txgy.bean.UnlockStatusResp;
import com.belbedor.txgy.bean.UploadBean;
import com.belbedor.txgy.bean.UserInfoBean;
import com.belbedor.txgy.bean.VIPGoodsBean;
import com.belbedor.txgy.bean.VisitorBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {


    /*获取 access_token*/
    @GET
    Observable<AccessToken> getAccessToken(@Url String url);


    /*密码登录*/
    @FormUrlEncoded
    @POST("index/login")
    Observable<BaseReponse<LoginResp>> passwordLogin(@FieldMap Map<String, Object> params);
    /*验证码登录*/
    @FormUrlEncoded
    @POST("index/mobilelogin")
    Observable<BaseReponse<LoginResp>> codeLogin(@FieldMap Map<String, Object> params);
    /*注册*/
    @FormUrlEncoded
    @POST("index/register")
    Observable<BaseReponse<LoginResp>> register(@FieldMap Map<String, Object> params);


    /*重置密码*/
    @FormUrlEncoded
    @POST("user/reset_pwd")
    Observable<BaseReponse> reset_pwd(@FieldMap Map<String, Object> params);


    /*短信获取*/
    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseReponse> smsSend(@FieldMap Map<String, Object> params);



    /*app 首页banner 页*/
    @FormUrlEncoded
    @POST("index/banner_list")
    Observable<BaseReponse<List<BannerBean>>> banner_list(@FieldMap Map<String, Object> params);



    /*普通用户和vip用户发送消息用户随机*/
    @FormUrlEncoded
    @POST("pub/rand_user")
    Observable<BaseReponse<List<String>>> rand_user(@FieldMap Map<String, Object> params);
    /*VIP用户用户随机*/
    @FormUrlEncoded
    @POST("pub/rand_vip_user")
    Observable<BaseReponse<List<String>>> rand_vip_user(@FieldMap Map<String, Object> params);


    /*随机推荐美女列表*/
    @FormUrlEncoded
    @POST("user/random_user")
    Observable<BaseReponse<List<RandomUserBean>>> random_user(@FieldMap Map<String, Object> params);
    /*排行榜列表  0普通榜  1魅力榜   2巨款榜*/
    @FormUrlEncoded
    @POST("user/top_user")
    Observable<BaseReponse<List<RandomUserBean>>> top_user(@FieldMap Map<String, Object> params);
    /*通知执行退出操作*/
    @FormUrlEncoded
    @POST("index/forever_exit")
    Observable<BaseReponse> forever_exit(@FieldMap Map<String, Object> params);


    /*获取用户基本信息返回用户基本信息*/
    @FormUrlEncoded
    @POST("user/user_info")
    Observable<BaseReponse<UserInfoBean>> getUserInfo(@FieldMap Map<String, Object> params);


    /*第3方账户登陆*/
    @FormUrlEncoded
    @POST("index/other_login")
    Observable<BaseReponse<LoginResp>> other_login(@FieldMap Map<String, Object> params);
    /*appPc扫码登录模式*/
    @FormUrlEncoded
    @POST("index/profile")
    Observable<BaseReponse> profile(@FieldMap Map<String, Object> params);


    /**
     * Posts the caller's map as form fields. The payload is a list of plain strings rather than
     * beans, so each entry reaches the caller as the server sent it, with no field mapping.
     */
    @FormUrlEncoded
    @POST("index/photo_money_list")
    Observable<BaseReponse<List<String>>> photo_money_list(@FieldMap Map<String, Object> params);

    /*幸运儿幸运次数（0,3,0为兼容老接口）和明日预告(明日预告给老接口用{用于显示通告}，其它页面用这个出参的明日预告)*/
    @FormUrlEncoded
    @POST("friend/query_times_debutante")
    Observable<BaseReponse<DebutanteBean>> query_times_debutante(@FieldMap Map<String, Object> params);

    /*增加幸运儿幸运次数*/
    @FormUrlEncoded
    @POST("friend/increment_times_debutante")
    Observable<BaseReponse<DebutanteBean>> increment_times_debutante(@FieldMap Map<String, Object> params);


    /*获取用户个人信息（可瞧自己也可以瞧别人,可解锁）*/
    @FormUrlEncoded
    @POST("friend/user_info")
    Observable<BaseReponse<UserInfoBean>> user_info(@FieldMap Map<String, Object> params);


    /*动态列表*/
    @FormUrlEncoded
    @POST("dynamic/dynamic_list")
    Observable<BaseReponse<DynamicListResp>> dynamic_list(@FieldMap Map<String, Object> params);

    /*发布动态*/
    @FormUrlEncoded
    @POST("dynamic/add_dynamic")
    Observable<BaseReponse> add_dynamic(@FieldMap Map<String, Object> params);

    /*删除动态*/
    @FormUrlEncoded
    @POST("dynamic/delete_dynamic")
    Observable<BaseReponse> delete_dynamic(@FieldMap Map<String, Object> params);

    /*给心*/
    @FormUrlEncoded
    @POST("dynamic/great_dynamic")
    Observable<BaseReponse> great_dynamic(@FieldMap Map<String, Object> params);


    /*动态详情*/
    @FormUrlEncoded
    @POST("dynamic/dynamic_info")
    Observable<BaseReponse<DynamicInfoBean>> dynamic_info(@FieldMap Map<String, Object> params);



    /*动态评论列表*/
    @FormUrlEncoded
    @POST("dynamic/dynamic_comments_list")
    Observable<BaseReponse<CommentListResp>> dynamic_comments_list(@FieldMap Map<String, Object> params);
    /*评论*/
    @FormUrlEncoded
    @POST("dynamic/cmt_dynamic")
    Observable<BaseReponse> cmt_dynamic(@FieldMap Map<String, Object> params);



    /*点赞列表*/
    @FormUrlEncoded
    @POST("dynamic/dynamic_great_list")
    Observable<BaseReponse<List<UserInfoBean>>> dynamic_great_list(@FieldMap Map<String, Object> params);
    /**
     * Returns the same VisitorBean list type as visit_me_list below and differs from it only by
     * path. Which list comes back is chosen by which method is called, not by any parameter the
     * interface enforces. Both rely on the caller putting whatever paging or user fields the
     * server expects into the map.
     */
    @FormUrlEncoded
    @POST("dynamic/visit_list")
    Observable<BaseReponse<List<VisitorBean>>> visit_list(@FieldMap Map<String, Object> params);
    /*获取访客列表*/
    @FormUrlEncoded
    @POST("dynamic/visit_me_list")
    Observable<BaseReponse<List<VisitorBean>>> visit_me_list(@FieldMap Map<String, Object> params);
    /*关注用户*/
    @FormUrlEncoded
    @POST("dynamic/follow_user")
    Observable<BaseReponse> follow_user(@FieldMap Map<String, Object> params);



    /*获取我关注的用户信息*/
    @FormUrlEncoded
    @POST("dynamic/focuson_list")
    Observable<BaseReponse<List<UserInfoBean>>> focuson_list(@FieldMap Map<String, Object> params);
    /*获取粉丝列表*/
    @FormUrlEncoded
    @POST("dynamic/fans_list")
    Observable<BaseReponse<List<UserInfoBean>>> fans_list(@FieldMap Map<String, Object> params);
    /*获取我的相册(大图)，发动态选照片*/
    @FormUrlEncoded
    @POST("user/photo_list")
    Observable<BaseReponse<List<MyPhotoListBean>>> photo_list(@FieldMap Map<String, Object> params);
    /*获取自己的相册*/
    @FormUrlEncoded
    @POST("user/photo_self")
    Observable<BaseReponse<List<MyPhotoListBean>>> photo_self(@FieldMap Map<String, Object> params);
    /*获取他人的相册*/
    @FormUrlEncoded
    @POST("user/photo_group")
    Observable<BaseReponse<TaPhotoListBean>> photo_group(@FieldMap Map<String, Object> params);


    /*vip 商品列表*/
    @FormUrlEncoded
    @POST("vip/good_list")
    Observable<BaseReponse<List<VIPGoodsBean>>> good_list(@FieldMap Map<String, Object> params);
    /*请求购买vip 接口*/
    @FormUrlEncoded
    @POST
    Observable<BaseReponse<OrderPayBean>> pay(@Url String url, @FieldMap Map<String, Object> params);
    /*激励广告购买 接口*/
    @FormUrlEncoded
    @POST
    Observable<BaseReponse<OrderWatchPayBean>> paywatch(@Url String url, @FieldMap Map<String, Object> params);
    /*黑名单列表*/
    @FormUrlEncoded
    @POST("friend/lahei_list")
    Observable<BaseReponse<List<UserInfoBean>>> lahei_list(@FieldMap Map<String, Object> params);


    /*解锁用户微信*/
    @FormUrlEncoded
    @POST("friend/unlock_user_wexin")
    Observable<BaseReponse> unlock_user_wexin(@FieldMap Map<String, Object> params);
    /*根据用户是否解锁*/
    @FormUrlEncoded
    @POST("friend/haved_unluck")
    Observable<BaseReponse<UnlockStatusResp>> haved_unluck(@FieldMap Map<String, Object> params);
    /*根据用户是否解锁*/
    @FormUrlEncoded
    @POST("friend/haved_unluck_weixin")
    Observable<BaseReponse<UnlockStatusResp>> haved_unluck_weixin(@FieldMap Map<String, Object> params);
    /*屏蔽用户*/
    @FormUrlEncoded
    @POST("mi/forbid_user")
    Observable<BaseReponse> forbid_user(@FieldMap Map<String, Object> params);
    /*退出登录*/
    @FormUrlEncoded
    @POST("index/logout")
    Observable<BaseReponse> logout(@FieldMap Map<String, Object> params);


    /*用户举报类型列表*/
    @FormUrlEncoded //, "1"->"恶意刷屏" , "2"->"广告", "3"->"辱骂谩骂他人", "4"->"色情低俗", "5"->"有头像无文案" ,"6"->"无头像有文案"/
    @POST("index/report_type_list")
    Observable<BaseReponse<List<String>>> report_type_list(@FieldMap Map<String, Object> params);


    /*用户举报操作*/
    @FormUrlEncoded
    @POST("user/report_user")
    Observable<BaseReponse> report_user(@FieldMap Map<String, Object> params);


    /*app 清空未读系统消息*/
    @FormUrlEncoded
    @POST("index/read_sys_notice")
    Observable<BaseReponse<CountVisitNoticeBean>> count_visit_notice(@FieldMap Map<String, Object> params);


    /*app 系统消息列表*/
    @FormUrlEncoded
    @POST("user/sys_list")
    Observable<BaseReponse<List<SystemMessageBean>>> sys_list(@FieldMap Map<String, Object> params);


    /*app 获取基本数据统计信息*/
    @FormUrlEncoded
    @POST("user/user_base")
    Observable<BaseReponse<DataNumBean>> user_base(@FieldMap Map<String, Object> params);


    /*查询认证信息 0-未认证  1-认证成功 -1-认证失败*/
    @FormUrlEncoded
    @POST("user/auth_status")
    Observable<BaseReponse<AuthResultBean>> auth_status(@FieldMap Map<String, Object> params);


    /*获取客服微信*/
    @FormUrlEncoded
    @POST("index/get_customer_service")
    Observable<BaseReponse> get_customer_service(@FieldMap Map<String, Object> params);


    /*密码重置操作*/
    @FormUrlEncoded
    @POST("index/resetpwd")
    Observable<BaseReponse> resetpwd(@FieldMap Map<String, Object> params);

    /*检测用户头像*/
    @FormUrlEncoded
    @POST
    Observable<BaseReponse<ImageCheckBean>> checkUserImage(@Url String checkUserImageUrl,@FieldMap Map<String, Object> params);

    /*上传照片*/
    @FormUrlEncoded
    @POST("user/up_photo")
    Observable<BaseReponse> up_photo(@FieldMap Map<String, Object> params);

    /*删除照片*/
    @FormUrlEncoded
    @POST("user/del_photo")
    Observable<BaseReponse> del_photo(@FieldMap Map<String, Object> params);


    @GET("index/get_select")
    Observable<BaseReponse<GetTagResp>> getTag();

    /*修改手机号*/
    @FormUrlEncoded
    @POST("index/check_old_mobile")
    Observable<BaseReponse> check_old_mobile(@FieldMap Map<String, Object> params);

    /*修改手机号*/
    @FormUrlEncoded
    @POST("index/changemobile")
    Observable<BaseReponse> changemobile(@FieldMap Map<String, Object> params);

    /*上传图片  */
    @Multipart
    @POST
    Observable<BaseReponse<UploadBean>> uploadImg(@Url String uploadUrl,  @Part("token") RequestBody token,@Part("file\"; filename=\"image.png") RequestBody file);

    /*上传视频  */
    @Multipart
    @POST
    Observable<BaseReponse<UploadBean>> uploadVideo(@Url String uploadUrl,  @Part("token") RequestBody token,@Part("file\"; filename=\"video.mp4") RequestBody file);

    /*上传视频  */
    @Multipart
    @POST
    Observable<BaseReponse<UploadBean>> uploadMultipartVideo(@Url String uploadUrl,  @Part("token") RequestBody token,@Part MultipartBody.Part file);

    /**
     * Belongs with can_audio_video and audio_video_dec below, which start and stop charging. All
     * three return an untyped BaseReponse, so their outcome is only the status BaseObserver reads
     * through isSuccess and getCode. A non-success code that BaseObserver does not handle itself
     * reaches the caller through onCodeError.
     */
    @FormUrlEncoded
    @POST("friend/audio_video_times")
    Observable<BaseReponse> audio_video_times(@FieldMap Map<String, Object> params);


    /*请求开始计费  */
    @FormUrlEncoded
    @POST("friend/can_audio_video")
    Observable<BaseReponse> can_audio_video(@FieldMap Map<String, Object> params);

    /*结束计费  */
    @FormUrlEncoded
    @POST("friend/audio_video_dec")
    Observable<BaseReponse> audio_video_dec(@FieldMap Map<String, Object> params);

    /*系统配置接口  */
    @FormUrlEncoded
    @POST("index/get_global_config")
    Observable<BaseReponse<CommonConfigBean>> get_global_config(@FieldMap Map<String, Object> params);

    /*音视频通话免费时间配置  */
    @FormUrlEncoded
    @POST("index/video_money_config")
    Observable<BaseReponse<CommonConfigBean>> video_money_config(@FieldMap Map<String, Object> params);

    /*充值金币  */
    @FormUrlEncoded
    @POST("vip/add_recharge")
    Observable<BaseReponse<OrderPayBean>> add_recharge(@FieldMap Map<String, Object> params);


    /*微信V支付产品列表  */
    @FormUrlEncoded
    @POST("vip/recharge_good_list")
    Observable<BaseReponse<List<RechargeProductBean>>> recharge_good_list(@FieldMap Map<String, Object> params);

    /*充值记录  */
    @FormUrlEncoded
    @POST("vip/recharge_logs")
    Observable<BaseReponse<List<RechargeLogListBean>>> recharge_logs(@FieldMap Map<String, Object> params);

    /*礼物列表  */
    @FormUrlEncoded
    @POST("gift/all_gift_list")
    Observable<BaseReponse<List<GiftBean>>> all_gift_list(@FieldMap Map<String, Object> params);


    /*发送礼物  */
    @FormUrlEncoded
    @POST("gift/send_gift")
    Observable<BaseReponse<MyInviteRecordBean>> send_gift(@FieldMap Map<String, Object> params);

    /*查询用户收礼物列表  */
    @FormUrlEncoded
    @POST("gift/gift_log_list")
    Observable<BaseReponse<List<GiftLogListBean>>> gift_log_list(@FieldMap Map<String, Object> params);

    /*随机换一批*/
    @FormUrlEncoded
    @POST("user/write_random")
    Observable<BaseReponse<UnlockBean>> write_random(@FieldMap Map<String, Object> params);


    /*创建 vip 订单*/
    @FormUrlEncoded
    @POST("vip/add_vip_order")
    Observable<BaseReponse<OrderPayBean>> add_vip_order(@FieldMap Map<String, Object> params);

    /*查询 金钱流水*/
    @FormUrlEncoded
    @POST("vip/money_logs")
    Observable<BaseReponse<List<MoneyLogBean>>> money_logs(@FieldMap Map<String, Object> params);

    /*提现  */
    @FormUrlEncoded
    @POST("vip/withdraw_cash")
    Observable<BaseReponse> withdraw_cash(@FieldMap Map<String, Object> params);

    /*查询 家族*/
    @FormUrlEncoded
    @POST("gift/my_son_num")
    Observable<BaseReponse<MyInviteRecordBean>> my_son_num(@FieldMap Map<String, Object> params);


    /**
     * Complements my_son_num above: that call returns a single MyInviteRecordBean, while this one
     * returns a list of InviteRecordUserBean entries. send_gift also returns MyInviteRecordBean.
     */
    @FormUrlEncoded
    @POST("gift/son_desc")
    Observable<BaseReponse<List<InviteRecordUserBean>>> son_desc(@FieldMap Map<String, Object> params);

    /**
     * Untyped result, so success is known only from the code. BaseObserver passes codes 10002,
     * 10005 and 10012 to onSuccess along with isSuccess. A caller of this or any other method
     * cannot tell those apart from a plain success without checking getCode itself.
     */
    @FormUrlEncoded
    @POST("user/pay_photo")
    Observable<BaseReponse> pay_photo(@FieldMap Map<String, Object> params);

    /*想解锁的人*/
    @FormUrlEncoded
    @POST("friend/unlock_chat_touser")
    Observable<BaseReponse> unlock_chat_touser(@FieldMap Map<String, Object> params);
    /*查询解锁列表*/
    @FormUrlEncoded
    @POST("friend/my_unlock_list")
    Observable<BaseReponse<List<VisitorBean>>> my_unlock_list(@FieldMap Map<String, Object> params);

    /*查询解锁我的人*/
    @FormUrlEncoded
    @POST("friend/unlock_me_list")
    Observable<BaseReponse<List<VisitorBean>>> unlock_me_list(@FieldMap Map<String, Object> params);

    /**
     * Sends the caller's map as form fields and returns an untyped BaseReponse. A code of 10001 is
     * intercepted by BaseObserver as an expired login and reaches neither onSuccess nor
     * onCodeError.
     */
    @FormUrlEncoded
    @POST("user/add_self_die")
    Observable<BaseReponse> add_self_die(@FieldMap Map<String, Object> params);

    /*批量查询用户*/
    @FormUrlEncoded
    @POST("friend/user_list")
    Observable<BaseReponse<List<UserInfoBean>>> user_list(@FieldMap Map<String, Object> params);

    /*单独查询用户*/
    @FormUrlEncoded
    @POST("pub/simple_user")
    Observable<BaseReponse<RongUserInfoBean>> simple_user(@FieldMap Map<String, Object> params);

    /**
     * The payload is declared as a bare String rather than a bean, unlike get_invite_image below,
     * which uses GetInviteImageBean.
     */
    @FormUrlEncoded
    @POST("index/get_invite_word")
    Observable<BaseReponse<String>> get_invite_word(@FieldMap Map<String, Object> params);

    /**
     * Returns a GetInviteImageBean. It is independent of get_invite_word, and nothing in the
     * interface orders the two calls.
     */
    @FormUrlEncoded
    @POST("index/get_invite_image")
    Observable<BaseReponse<GetInviteImageBean>> get_invite_image(@FieldMap Map<String, Object> params);

    /**
     * Shares the GiftBean element type with all_gift_list, so a caller can treat either result
     * with the same bean. The two differ only in path and in the fields the caller supplies.
     */
    @FormUrlEncoded
    @POST("gift/gift_count")
    Observable<BaseReponse<List<GiftBean>>> gift_count(@FieldMap Map<String, Object> params);

    /**
     * Untyped result. The map is sent as given, so a missing or empty field is caught only by the
     * server and comes back as a non-success code through onCodeError.
     */
    @FormUrlEncoded
    @POST("friend/alias_user")
    Observable<BaseReponse> alias_user(@FieldMap Map<String, Object> params);
}
