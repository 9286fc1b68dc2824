package com.dorrerio.carwash.user.nets;

import com.google.gson.JsonElement;
import com.dorrerio.carwash.user.entities.AddressEntity;
import com.dorrerio.carwash.user.entities.AdvertisionEntity;
import com.dorrerio.carwash.user.entities.AppShareInfo;
import com.dorrerio.carwash.user.entities.BillDetailsEntity;
import com.dorrerio.carwash.user.entities.BillEntity;
import com.dorrerio.carwash.user.entities.CarEntity;
import com.dorrerio.carwash.user.entities.CarOrderDetailEntity;
import com.dorrerio.carwash.user.entities.CarOrderItemEntity;
import com.dorrerio.carwash.user.entities.CarOrderMatchEntity;
import com.dorrerio.carwash.user.entities.CarQuantity;
import com.dorrerio.carwash.user.entities.CellEntity;
import com.dorrerio.carwash.user.entities.CommodityDetailsEntity;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.DrivePointEntity;
import com.dorrerio.carwash.user.entities.EstimateEntity;
import com.dorrerio.carwash.user.entities.FeatureInfoEntity;
import com.dorrerio.carwash.user.entities.GeneralizeInfo;
import com.dorrerio.carwash.user.entities.GeneralizeUserEntity;
import com.dorrerio.carwash.user.entities.HomePageInfo;
import com.dorrerio.carwash.user.entities.LockerDetailsEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.LoginResultEntity;
import com.dorrerio.carwash.user.entities.MatchInfo;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.entities.OrderEntity;
import com.dorrerio.carwash.user.entities.OssUploadParams;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.entities.RebateRecordEntity;
import com.dorrerio.carwash.user.entities.RechargeMealEntity;
import com.dorrerio.carwash.user.entities.RecordDetailsEntity;
import com.dorrerio.carwash.user.entities.RecordsEntity;
import com.dorrerio.carwash.user.entities.RecordsStatisticsEntity;
import com.dorrerio.carwash.user.entities.ReturnStatisticesEntity;
import com.dorrerio.carwash.user.entities.RichTextEntity;
import com.dorrerio.carwash.user.entities.ServiceOptionEntity;
import com.dorrerio.carwash.user.entities.ShopOrderItemEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.StoreHomeDetailsEntity;
import com.dorrerio.carwash.user.entities.UnlockInfoEntity;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.dorrerio.carwash.user.entities.UnusualTypeEntity;
import com.dorrerio.carwash.user.entities.UploadParamsEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.entities.VersionEntity;
import com.dorrerio.carwash.user.entities.VirtualTelEntity;
import com.dorrerio.carwash.user.entities.WalletEntity;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface NetApi {
    String baseUrl = "https://api.service.example/app/";
    /**
     * This holds the same string as baseUrl but is a separate constant. Editing one leaves the
     * other unchanged.
     */
    String domainName = "https://api.service.example/app/";
    /**
     * This is a bare host name with no scheme and no path. Unlike baseUrl, it cannot serve as a
     * Retrofit base URL as written.
     */
    String endpoint = "oss-cn-shanghai.aliyuncs.com";

    /**
     * This is plain http with an explicit port. Its path also ends with "/", so relative paths
     * resolve beneath it the same way: "account/login" becomes ".../app/mock/24/account/login".
     */
    String rapUrl = "http://203.0.113.1:48080/app/mock/24/";

    /**
     * 用户登录 <br>
     * 全部参数及说明如下:<br>
     * <p>
     * type<string>必填:登录方式【mobile:手机验证码;password:手机密码;wxapp:微信登录;qqapp:qq登录】<br>
     * mobile<string>:手机号码<br>
     * password<string>:登录密码<br>
     * thirdId<string>:第三方唯一id<br>
     * deviceId<string>:设备id<br>
     * client<string>:客户端<br>
     * code<string>:手机验证码<br>
     *
     * @param type
     * @param mobile
     * @param password
     * @param thirdId
     * @param deviceId
     * @param client
     * @param code
     * @return
     */
    @POST("account/login")
    @FormUrlEncoded
    Observable<LoginResultEntity> login(@Field("type") String type,
                                        @Field("mobile") String mobile,
                                        @Field("password") String password,
                                        @Field("thirdId") String thirdId,
                                        @Field("deviceId") String deviceId,
                                        @Field("client") String client,
                                        @Field("code") String code);

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     * @param type   验证码类型
     * @return
     */
    @POST("account/getCode")
    @FormUrlEncoded
    Observable<String> getVerifyCode(@Field("mobile") String mobile,
                                     @Field("type") String type);

    /**
     * 找回或重置密码<br>
     * 全部参数及说明如下:<br>
     * mobile<string>必填<br>
     * :手机号<br>
     * code<string>必填<br>
     * :手机验证码<br>
     * 示例:123456<br>
     * verify<boolean>必填<br>
     * :验证开关<br>
     * 示例:true<br>
     * newPassword<string>必填<br>
     * :新密码<br>
     * 示例:123456<br>
     *
     *
     * @param mobile
     * @param code
     * @param verify
     * @param newPassword
     * @return
     */
    @POST("account/resetPassword")
    @FormUrlEncoded
    Observable<String> resetPassword(@Field("mobile") String mobile,
                                     @Field("code") String code,
                                     @Field("verify") boolean verify,
                                     @Field("newPassword") String newPassword);

    /**
     * 绑定/换绑 新手机号
     * 全部参数及说明如下:<br>
     * type<string>必填:操作类型<br>
     * 操作类型：bind：绑定手机号<br>
     * 换绑手机：newBind ：验证原手机<br>
     * 示例:bind<br>
     * mobile<string>必填<br>
     * :绑定的新手机号<br>
     * code<string>必填<br>
     * :手机验证码<br>
     * 示例:334455<br>
     *
     * @param type   操作类型：bind：绑定手机号 newBind ：验证原手机
     * @param mobile 绑定的新手机号
     * @param code   手机验证码
     * @return
     */
    @POST("account/bindNewMobile")
    @FormUrlEncoded
    Observable<String> bindMobile(@Field("type") String type,
                                  @Field("mobile") String mobile,
                                  @Field("code") String code);

    /**
     * 获取用户信息
     *
     * @return
     */
    @POST("account/profile")
    @FormUrlEncoded
    Observable<UserEntity> userProfile(@Field("client") String client);

    /**
     * 获取用户信息
     *
     * @param client
     * @return
     */
    @POST("account/profile")
    @FormUrlEncoded
    Observable<UserEntity> profile(@Field("client") String client);

    /**
     * 修改用户资料<br>
     * nick：昵称，avatar：头像，sex：性别，birthdate：生日<br>
     *
     * @param nick
     * @param avatar
     * @param sex
     * @param birthday
     * @return
     */
    @POST("account/modifyProfile")
    @FormUrlEncoded
    Observable<UserEntity> modifyProfile(@Field("nick") String nick,
                                         @Field("avatar") String avatar,
                                         @Field("sex") String sex,
                                         @Field("birthdate") Long birthday);

    /**
     * 获取七牛Token
     *
     * @return
     */
    @POST("common/qiniuToken")
    Observable<UploadParamsEntity> getUploadToken();


    /**
     * oss上传凭证
     *
     * @return
     */
    @POST("common/ossUploadParams")
    Observable<OssUploadParams> ossUploadParams();

    /**
     * 重置支付密码<br>
     * 全部参数及说明如下:<br>
     * mobile<string>必填：重置的手机号，未填写重置已登录账号信息<br>
     * code<string>必填 ：验证码<br>
     *
     * @param mobile
     * @param code
     * @param payment
     * @return
     */
    @POST("account/resetPayment")
    @FormUrlEncoded
    Observable<String> resetPayment(@Field("mobile") String mobile,
                                    @Field("code") String code,
                                    @Field("payment") String payment);

    /**
     * 修改登录密码<br>
     * 全部参数及说明如下:<br>
     * oldPassword<string>必填<br>
     * :原始登录密码。<br>
     * 示例:旧密码<br>
     * newPassword<string>必填<br>
     * : 新密码<br>
     * 示例:新密码<br>
     *
     * @param oldPassword
     * @param newPassword
     * @return
     */
    @POST("account/changePassword")
    @FormUrlEncoded
    Observable<String> changePassword(@Field("oldPassword") String oldPassword,
                                      @Field("newPassword") String newPassword);


    /**
     * 第三方（微信，QQ）关联或解除 账号<br>
     * type<string>必填<br>
     * :登录方式【wx:微信 ，qq:qq】<br>
     * bind<boolean>必填<br>
     * :是否绑定<br>
     * 示例:true(绑定)<br>
     * thirdId<string>必填<br>
     * :微信或qqid<br>
     * code<string>必填<br>
     * :绑定手机验证码，如不传值，默认已认证<br>
     *
     * @param type
     * @param bind
     * @param thirdId
     * @param code
     * @return
     */
    @POST("account/thirdOperate")
    @FormUrlEncoded
    Observable<String> thirdOperate(@Field("type") String type,
                                    @Field("bind") boolean bind,
                                    @Field("thirdId") String thirdId,
                                    @Field("code") String code);

    /**
     * 退出登录
     *
     * @return
     */
    @POST("account/logout")
    @FormUrlEncoded
    Observable<String> logout(@Field("client") String client);

    /**
     * 注册
     *
     * @param type
     * @param mobile
     * @param code
     * @param password
     * @param thirdId
     * @param nick
     * @param avatar 头像
     * @return
     */
    @POST("account/register")
    @FormUrlEncoded
    Observable<LoginResultEntity> register(@Field("type") String type,
                                           @Field("mobile") String mobile,
                                           @Field("code") String code,
                                           @Field("password") String password,
                                           @Field("thirdId") String thirdId,
                                           @Field("nick") String nick,
                                           @Field("avatar") String avatar);

    /**
     * 首页浏览信息<br>
     * longitude<number>必填<br>
     * :经度<br>
     * 示例:12.0<br>
     * latitude<number>必填<br>
     * :纬度<br>
     * 示例:13.0<br>
     * adCode<string>必填<br>
     * :高德区域编码,账号拥有小区时上传，不为空时longitude位0，latitude位0。<br>
     *
     * @return
     */
    @POST("homepage/info")
    @FormUrlEncoded
    Observable<HomePageInfo> homepageInfo(@Field("longitude") double longitude,
                                          @Field("latitude") double latitude,
                                          @Field("adCode") String adCode);


    /**
     * 广告信息<br>
     *
     * @return
     */
    @POST("common/advertising")
    Observable<AdvertisionEntity> advertising();

    /**
     * 功能信息<br>
     *
     * @return
     */
    @POST("feature/info")
    Observable<FeatureInfoEntity> featureInfo();

    /**
     * 最近的洗车订单列表<br>
     *
     * @return
     */
    @POST("feature/orderList")
    Observable<List<CarOrderItemEntity>> latestCarOrderList();

    /**
     * 位置区域小区列表<br>
     * longitude 经度<br>
     * latitude 纬度<br>
     * page 页码<br>
     *
     * @param longitude
     * @param latitude
     * @param page
     * @return
     */
    @POST("homepage/nearCell")
    @FormUrlEncoded
    Observable<PageListEntity<CellEntity>> nearCell(@Field("longitude") double longitude,
                                                    @Field("latitude") double latitude,
                                                    @Field("page") int page);

    /**
     * 查询用户车辆列表<br>
     *
     * @return
     */
    @POST("user/carList")
    Observable<List<CarEntity>> carList();


    /**
     * 购物车商品数量<br>
     *
     * @return
     */
    @POST("user/cartQuantity")
    Observable<CarQuantity> cartQuantity();

    /**
     * 删除车辆<br>
     * carId<integer>车辆id<br>
     *
     * @param carId
     * @return
     */
    @POST("user/carRemove")
    @FormUrlEncoded
    Observable<String> carRemove(@Field("carId") long carId);

    /**
     * 删除停车位<br>
     * parkingId<integer>停车位id<br>
     *
     * @param parkingId
     * @return
     */
    @POST("user/parkingRemove")
    @FormUrlEncoded
    Observable<String> parkingRemove(@Field("parkingId") long parkingId);

    /**
     * 设置默认车辆<br>
     * carId<integer>必填<br>
     * :车辆id<br>
     * 示例:3<br>
     * beDefault<boolean>必填<br>
     * :默认是/否<br>
     * 示例:true<br>
     *
     * @param carId
     * @param beDefault
     * @return
     */
    @POST("user/carDefault")
    @FormUrlEncoded
    Observable<String> carDefault(@Field("carId") long carId, @Field("beDefault") boolean beDefault);

    /**
     * 设置默认停车位<br>
     * parkingId<integer>必填<br>
     * :停车位id<br>
     * 示例:3<br>
     * beDefault<boolean>必填<br>
     * :默认是/否<br>
     * 示例:true<br>
     *
     * @param parkingId
     * @param beDefault
     * @return
     */
    @POST("user/parkingDefault")
    @FormUrlEncoded
    Observable<String> parkingDefault(@Field("parkingId") long parkingId, @Field("beDefault") boolean beDefault);

    /**
     * 设置默认地址<br>
     * addressId<integer>必填<br>
     * :地址id<br>
     * 示例:3<br>
     * beDefault<boolean>必填<br>
     * :默认是/否<br>
     * 示例:true<br>
     *
     * @param addressId
     * @param beDefault
     * @return
     */
    @POST("user/addressDefault")
    @FormUrlEncoded
    Observable<String> addressDefault(@Field("addressId") long addressId, @Field("beDefault") boolean beDefault);

    /**
     * 查询停车位列表<br>
     *
     * @param cellId
     * @return
     */
    @POST("user/parkingList")
    @FormUrlEncoded
    Observable<List<ParkingEntity>> parkingList(@Field("cellId") Long cellId);

    /**
     * 查询停车位费用订单列表<br>
     * state<string>必填<br>
     * :状态【todo：待缴费，album：已付款，cancel：订单取消】<br>
     * page<integer>必填<br>
     * :页码<br>
     * 示例:0<br>
     *
     * @param state
     * @param page
     * @return
     */
    @POST("user/parkingFeeList")
    @FormUrlEncoded
    Observable<PageListEntity<BillEntity>> parkingFeeList(@Field("state") String state, @Field("page") int page);

    /**
     * 查询停车位费用账单详情<br>
     *
     * @return
     */
    @POST("user/parkingFeeDetails")
    @FormUrlEncoded
    Observable<BillDetailsEntity> parkingFeeDetails(@Field("billId") long billId);

    /**
     * 停车费支付<br>
     * billId<integer>必填<br>
     * :订单id<br>
     * 示例:3<br>
     * payment<string>必填<br>
     * :支付方式【alipay：支付宝，wxpay：微信】<br>
     * 示例:alipay<br>
     * password<string>必填<br>
     * :账户余额支付密码<br>
     * 示例:123456<br>
     *
     * @param billId
     * @param payment
     * @param password
     * @return
     */
    @POST("user/parkingFeePay")
    @FormUrlEncoded
    Observable<PayResultEntity> parkingFeePay(@Field("billId") long billId,
                                              @Field("payment") String payment,
                                              @Field("password") String password);

    /**
     * 新增/编辑停车位<br>
     * parkingId<integer>
     * :停车位id<br>
     * 示例:3<br>
     * temporary<boolean>必填<br>
     * :是否临时停车位<br>
     * 示例:true<br>
     * address<string>必填<br>
     * :详细地址<br>
     * 示例:1栋1单元101号停车场<br>
     * serial<string>选传:停车位编号<br>
     * 示例:1栋1单元101号停车场<br>
     * remark<string>选传：备注<br>
     * 示例:1栋1单元101号停车场<br>
     * images<string>必填:停车位照片[逗号分隔]<br>
     * 示例:snkoasdf.png,snkoasdf.png<br>
     * longitude<number>必填:经度<br>
     * 示例:12.0<br>
     * latitude<number>必填:纬度<br>
     * 示例:13.0<br>
     * beDefault<boolean>必填:是否默认停车位<br>
     * 示例:true<br>
     * cellId<integer> ：临时停车位必填,真实停车位选填:小区id<br>
     * 示例:1<br>
     *
     * @param parkingId
     * @param temporary
     * @param address
     * @param serial
     * @param remark
     * @param images
     * @param longitude
     * @param latitude
     * @param beDefault
     * @param cellId
     * @return
     */
    @POST("user/parkingAdd")
    @FormUrlEncoded
    Observable<ParkingEntity> parkingAdd(@Field("parkingId") Long parkingId,
                                         @Field("temporary") boolean temporary,
                                         @Field("address") String address,
                                         @Field("serial") String serial,
                                         @Field("remark") String remark,
                                         @Field("images") String images,
                                         @Field("longitude") double longitude,
                                         @Field("latitude") double latitude,
                                         @Field("beDefault") boolean beDefault,
                                         @Field("cellId") Long cellId);

    /**
     * 新增/编辑车辆<br>
     * carId<integer> 车辆ID,新增为空<br>
     * 示例:3<br>
     * type<string>必填<br>
     * 车辆类型：[sedan:轿车，suv：越野车，business：商务车]<br>
     * licencePlate<string>车牌号码<br>
     * images<string>必填<br>
     * ;逗号分隔<br>
     * 示例:aaa.png,ss.png<br>
     * beDefault<boolean>必填<br>
     * 是否默认<br>
     * 示例:true<br>
     *
     * @param carId
     * @param type
     * @param licencePlate
     * @param images
     * @param beDefault
     * @return
     */
    @POST("user/carAdd")
    @FormUrlEncoded
    Observable<String> carAdd(@Field("carId") Long carId,
                              @Field("type") String type,
                              @Field("licencePlate") String licencePlate,
                              @Field("images") String images,
                              @Field("beDefault") boolean beDefault);

    /**
     * 查询商家实体店列表<br>
     * type<string>类型<br>
     * longitude<number>必填<br>
     * :经度<br>
     * 示例:12.0<br>
     * latitude<number>必填<br>
     * :纬度<br>
     * 示例:13.0<br>
     * page<integer>必填<br>
     * :页码<br>
     * 示例:3<br>
     * keyword<string>选传<br>
     * :搜索词<br>
     * 示例:搜索词<br>
     *
     * @param type
     * @param longitude
     * @param latitude
     * @param page
     * @param keyword
     * @return
     */
    @POST("homepage/nearStore")
    @FormUrlEncoded
    Observable<PageListEntity<StoreEntity>> nearStore(@Field("type") String type,
                                                      @Field("longitude") double longitude,
                                                      @Field("latitude") double latitude,
                                                      @Field("page") int page,
                                                      @Field("keyword") String keyword);

    /**
     * 查询商家实体店详情<br>
     * storeId<integer>必填:商家实体店id<br>
     * 示例:3<br>
     *
     * @param storeId
     * @return
     */
    @POST("homepage/storeDetails")
    @FormUrlEncoded
    Observable<StoreHomeDetailsEntity> storeDetails(@Field("storeId") long storeId);

    /**
     * 查询柜子详情<br>
     * lockerId<integer>必填:柜子id<br>
     *
     * @param lockerId
     * @return
     */
    @POST("homepage/lockerDetails")
    @FormUrlEncoded
    Observable<LockerDetailsEntity> lockerDetails(@Field("lockerId") long lockerId);

    /**
     * 查询商品详情<br>
     * commodityId<integer>必填<br>
     * :商品id<br>
     * 示例:3<br>
     *
     * @param commodityId
     * @return
     */
    @POST("homepage/comodityDetails")
    @FormUrlEncoded
    Observable<CommodityDetailsEntity> comodityDetails(@Field("commodityId") long commodityId);

    /**
     * 查询商品列表<br>
     * page<integer>页码<br>
     * 示例:0<br>
     * keyword<string> 搜索词<br>
     * 示例:搜索词 选传<br>
     *
     * @param page
     * @param keyword
     * @return
     */
    @POST("homepage/commodities")
    @FormUrlEncoded
    Observable<PageListEntity<CommodityEntity>> commoditiesList(@Field("page") int page,
                                                                @Field("keyword") String keyword);

    /**
     * 用户充值套餐<br>
     *
     * @return
     */
    @POST("user/rechargeMeals")
    Observable<List<RechargeMealEntity>> rechargeMeals();

    /**
     * 查询用户账户余额<br>
     *
     * @return
     */
    @POST("user/balanceInfo")
    Observable<WalletEntity> balanceInfo();

    /**
     * 充值支付<br>
     * mealId<string>必填<br>
     * 套餐id<br>
     * payment<string>必填<br>
     * 支付方式【alipay：支付宝，wxpay：微信】<br>
     *
     * @param mealId
     * @param payment
     * @return
     */
    @POST("user/rechargePay")
    @FormUrlEncoded
    Observable<PayResultEntity> rechargePay(@Field("mealId") String mealId, @Field("payment") String payment);

    /**
     * 查询用户余额使用记录<br>
     * type<string>选传<br>
     * :类型【all：全部，in：收入，out：支出】<br>
     * 示例:in<br>
     * time<long>选传<br>
     * :月份<br>
     * page<integer>必填<br>
     * :页码<br>
     * 示例:0<br>
     *
     * @param type
     * @param month
     * @param page
     * @return
     */
    @POST("user/balanceRecords")
    @FormUrlEncoded
    Observable<PageListEntity<RecordsEntity>> walletRecords(@Field("type") String type, @Field("time") long month, @Field("page") int page);

    /**
     * 查询用户余额使用统计<br>
     * type<string>必填<br>
     * :类型【all：全部，in：收入，out：支出】<br>
     * 示例:in<br>
     * time<long>:月份<br>
     *
     * @param type
     * @param month
     * @return
     */
    @POST("user/balanceStatistics")
    @FormUrlEncoded
    Observable<RecordsStatisticsEntity> balanceStatistics(@Field("type") String type, @Field("time") long month);

    /**
     * 查询用户余额使用记录详情<br>
     * recordId<integer>必填<br>
     * :余额使用记录id<br>
     * 示例:3<br>
     *
     * @param recordId
     * @return
     */
    @POST("user/recordDetails")
    @FormUrlEncoded
    Observable<RecordDetailsEntity> recordDetails(@Field("recordId") long recordId);

    /**
     * 兑换码兑换<br>
     * code<string>必填:兑换码<br>
     *
     * @param code
     * @return
     */
    @POST("user/redeemCode")
    @FormUrlEncoded
    Observable<JsonElement> redeemCode(@Field("code") String code);

    /**
     * 推广信息<br>
     *
     * @return
     */
    @POST("user/generalizeInfo")
    Observable<GeneralizeInfo> generalizeInfo();

    /**
     * 推广用户列表<br>
     * page<integer>页码<br>
     *
     * @param page
     * @return
     */
    @POST("user/generalizeList")
    @FormUrlEncoded
    Observable<PageListEntity<GeneralizeUserEntity>> generalizeRecords(@Field("page") int page);

    /**
     * 推广返利记录<br>
     * time<long>:月份<br>
     * page<integer>页码<br>
     *
     * @param month
     * @param page
     * @return
     */
    @POST("user/generalizeRecords")
    @FormUrlEncoded
    Observable<PageListEntity<RebateRecordEntity>> generalizeRecords(@Field("time") long month,
                                                                     @Field("page") int page);

    /**
     * 推广返利统计<br>
     * time<long>:月份<br>
     *
     * @param month
     * @return
     */
    @POST("user/generalizeStatistics")
    @FormUrlEncoded
    Observable<ReturnStatisticesEntity> generalizeStatistics(@Field("time") long month);

    /**
     * 推广收益提现<br>
     * type<string>必填:提现方式<br>
     * amount<long>必填:提现金额<br>
     * aliAccount<string>:支付宝账号<br>
     *
     * @param type
     * @param amount
     * @param aliAccount
     * @return
     */
    @POST("user/generalizeWithdraw")
    @FormUrlEncoded
    Observable<String> generalizeWithdraw(@Field("type") String type,
                                          @Field("amount") long amount,
                                          @Field("aliAccount") String aliAccount);

    /**
     * 分享信息<br>
     *
     * @return
     */
    @POST("user/userClientInfo")
    Observable<AppShareInfo> shareInfo();


    /**
     * 商品购买<br>
     * commodityInfo<string>必填<br>
     * :商品信息<br>
     * 商品id_商品数量-...-商品id_商品数量<br>
     * 示例:3_2-5_3<br>
     * receiveWay<string>必填<br>
     * ：接收方式【pickup:上门自取，【deliver:送货上门】<br>
     * addressId<number>选传<br>
     * 配送地址id<br>
     * 示例:3<br>
     * storeId<number>必填<br>
     * 商家店铺id<br>
     * 示例:5<br>
     * couponId<number>选传<br>
     * 优惠券id<br>
     * 示例:5<br>
     * fromCart<boolean>必填<br>
     * 是否来源购物车<br>
     * 示例:true<br>
     *
     * @param commodityInfo
     * @param receiveWay
     * @param addressId
     * @param storeId
     * @param coupon
     * @param fromCart
     * @return
     */
    @POST("order/commodity/create")
    @FormUrlEncoded
    Observable<OrderEntity> commodityCreate(@Field("commodityInfo") String commodityInfo,
                                            @Field("receiveWay") String receiveWay,
                                            @Field("addressId") Long addressId,
                                            @Field("storeId") Long storeId,
                                            @Field("couponId") Long coupon,
                                            @Field("fromCart") boolean fromCart);

    /**
     * 商品订单可用优惠券<br>
     * commodityInfo<string>必填:商品信息<br>
     * page<integer>页码<br>
     *
     * @param commodityInfo
     * @param page
     * @return
     */
    @POST("order/commodity/coupons")
    @FormUrlEncoded
    Observable<List<CouponEntity>> commodityCoupons(@Field("commodityInfo") String commodityInfo,
                                                    @Field("page") int page);

    /**
     * 商品订单详情<br>
     * orderId<integer>必填<br>
     * :订单id<br>
     * 示例:3<br>
     *
     * @param orderId
     * @return
     */
    @POST("order/commodity/detail")
    @FormUrlEncoded
    Observable<OrderEntity> orderCommodityDetails(@Field("orderId") long orderId);

    /**
     * 查询商品订单列表<br>
     * state<string>选传<br>
     * ：状态【pay：待支付， send：待发货，reveice：待收货，album：待评价】<br>
     * 示例:pay<br>
     * page<integer>必填 页码<br>
     * 示例:0<br>
     *
     * @param state
     * @param page
     * @return
     */
    @POST("order/commodity/list")
    @FormUrlEncoded
    Observable<PageListEntity<ShopOrderItemEntity>> shopOrderList(@Field("state") String state, @Field("page") int page);

    /**
     * 商品订单确认收货<br>
     * orderId<integer>必填<br>
     * :订单id<br>
     * 示例:3<br>
     *
     * @param orderId
     * @return
     */
    @POST("order/commodity/ensure")
    @FormUrlEncoded
    Observable<String> commodityEnsure(@Field("orderId") long orderId);

    /**
     * 根据位置区域商品和区域判断配送模式<br>
     * receiveWay<string>选传<br>
     * :接收方式[pickup:上门自取,deliver:送货上门]<br>
     * 示例:deliver<br>
     * longitude<number>必填<br>
     * :经度<br>
     * 示例:12.0<br>
     * latitude<number>必填<br>
     * :纬度<br>
     * 示例:13.0<br>
     *
     * @param receiveWay
     * @param longitude
     * @param latitude
     * @return
     */
    @POST("order/commodity/match")
    @FormUrlEncoded
    Observable<MatchInfo> commodityMatch(@Field("receiveWay") String receiveWay,
                                         @Field("longitude") double longitude,
                                         @Field("latitude") double latitude);

    /**
     * 地址列表<br>
     *
     * @return
     */
    @POST("user/addressList")
    Observable<List<AddressEntity>> addressList();

    /**
     * 地址新增/编辑<br>
     * addressId<integer>:地址id<br>
     * 示例:3<br>
     * provinceAD<string>:省份adCode<br>
     * 示例:320000<br>
     * cityAD<string>:城市adCode<br>
     * 示例:320100<br>
     * countyAD<string>:区县adCode<br>
     * 示例:320106<br>
     * regionName<string>:所在地区<br>
     * 示例:江苏省南京市鼓楼区<br>
     * detailAddress<string>:详细地址<br>
     * consignee<string>:收货人<br>
     * mobile<string>:联系方式<br>
     * beDefault<boolean>必填<br>
     * 是否默认<br>
     * 示例:true<br>
     *
     * @param addressId
     * @param provinceAD
     * @param cityAD
     * @param countyAD
     * @param regionName
     * @param detailAddress
     * @param consignee
     * @param mobile
     * @param beDefault
     * @return
     */
    @POST("user/addressAdd")
    @FormUrlEncoded
    Observable<String> addressAdd(@Field("addressId") Long addressId,
                                  @Field("provinceAD") String provinceAD,
                                  @Field("cityAD") String cityAD,
                                  @Field("countyAD") String countyAD,
                                  @Field("regionName") String regionName,
                                  @Field("detailAddress") String detailAddress,
                                  @Field("consignee") String consignee,
                                  @Field("mobile") String mobile,
                                  @Field("beDefault") boolean beDefault);

    /**
     * 文案<br>
     * type<string>必填<br>
     * 富文本类型，true：关于我们，users：用户服务协议，agreementWarn：洗车协议，privacy：隐私条款，
     * userDeclaration：用户使用规范声明，PrivacyPolicy：隐私政策，jionForUs：加入我们，
     * 交易合约-carWash：洗车作业，交易合约-appointOrder：预约下单，交易合约-clientInformed：客户告<br>
     * 示例:true<br>
     *
     * @param type
     * @param client
     * @return
     */
    @POST("common/richText")
    @FormUrlEncoded
    Observable<RichTextEntity> richText(@Field("type") String type, @Field("client") String client);

    /**
     * 版本更新参数<br>
     * platform<string>平台代码<br>
     *
     * @param platform
     * @param versionCode
     * @param client
     * @return
     */
    @POST("common/latestVersion")
    @FormUrlEncoded
    Observable<VersionEntity> getLatestVersion(@Field("platform") String platform, @Field("versionCode") String versionCode, @Field("client") String client);

    /**
     * 推送id绑定<br>
     * pushId<string>必填<br>
     * ：推送id<br>
     * 示例:推送id<br>
     * platform<string>选传<br>
     * 平台标识<br>
     *
     * @param pushId
     * @param platform
     * @return
     */
    @POST("common/bindPush")
    @FormUrlEncoded
    Observable<String> bindPushId(@Field("pushId") String pushId,
                                  @Field("platform") String platform,
                                  @Field("client") String client);

    /**
     * 用户反馈<br>
     * content<string>必填<br>
     * ：反馈内容<br>
     * 示例:asdf<br>
     * images<string>必填<br>
     * ：反馈图片<br>
     * 示例:aaa.png,bbb.png<br>
     * platform<string>必填<br>
     * ：平台<br>
     *
     * @param content
     * @param images
     * @param platform
     * @return
     */
    @POST("user/feedback")
    @FormUrlEncoded
    Observable<String> feedback(@Field("content") String content, @Field("images") String images, @Field("platform") String platform, @Field("client") String client);

    /**
     * 消息未读数量<br>
     *
     * @param client
     * @return
     */
    @POST("homepage/unreadNumber")
    @FormUrlEncoded
    Observable<UnreadEntity> unreadNumber(@Field("client") String client);

    /**
     * 消息列表<br>
     * type<string>必填<br>
     * ：消息类型【sys：系统消息，feedback：反馈消息】<br>
     * 示例:sys<br>
     * page<integer>必填<br>
     * ：页数<br>
     * 示例:0<br>
     *
     * @param type
     * @param page
     * @return
     */
    @POST("homepage/messages")
    @FormUrlEncoded
    Observable<PageListEntity<MessageEntity>> messages(@Field("type") String type, @Field("page") int page, @Field("client") String client);

    /**
     * 消息详情<br>
     * messageId<integer>必填<br>
     * ：消息id<br>
     * 示例:8<br>
     *
     * @param messageId
     * @return
     */
    @POST("homepage/messageDetail")
    @FormUrlEncoded
    Observable<MessageEntity> messageDetail(@Field("messageId") long messageId, @Field("client") String client);

    /**
     * 消息设为已读<br>
     * messageId<integer>必填<br>
     * ：消息id<br>
     * 示例:8<br>
     *
     * @param messageId
     * @return
     */
    @POST("homepage/messageReaded")
    @FormUrlEncoded
    Observable<String> messageRead(@Field("messageId") long messageId, @Field("client") String client);

    /**
     * 取消订单<br>
     * orderId<integer>必填<br>
     * :订单id<br>
     * 示例:3<br>
     *
     * @param orderId
     * @return
     */
    @POST("order/operate/cancel")
    @FormUrlEncoded
    Observable<String> cancelOrder(@Field("orderId") long orderId, @Field("orderType") String orderType);

    /**
     * 订单支付<br>
     * orderId<integer>必填<br>
     * :订单id<br>
     * 示例:3<br>
     * payment<string>必填<br>
     * :支付方式【alipay：支付宝，wxpay：微信】<br>
     * 示例:wxpay<br>
     * orderType<string>必填<br>
     * :订单类型【wash：洗车订单】<br>
     * 示例:wash<br>
     * password<string>选传<br>
     * :支付密码【支付方式wxpay时可不传】<br>
     * 示例:123456<br>
     *
     * @return
     */
    @POST("order/operate/pay")
    @FormUrlEncoded
    Observable<PayResultEntity> orderPay(@Field("orderId") long orderId,
                                         @Field("orderType") String orderType,
                                         @Field("payment") String payment,
                                         @Field("password") String password,
                                         @Field("couponBalanceDiscount") boolean couponBalanceDiscount);

    /**
     * 订单总费用预估<br>
     * orderType<string>必填<br>
     * :订单类型【wash:把车洗美，commodity：商品订单】<br>
     * 示例:wash<br>
     * arrivalType<string>必填<br>
     * :到店方式【ownercar：自己开车，parkinglot：停车场，drive代驾：停车场】<br>
     * cellId<integer> 小区id【orderType为wash 时必填】<br>
     * 示例:3<br>
     * storeId<integer> 商家店id【orderType为wash 时必填】<br>
     * 示例:3<br>
     * optionIds<string>服务选项【orderType为wash 时必填】<br>
     * 用户选择server 的id，以逗号分隔多个id 如：3,5<br>
     * deliverType<string>接收方式【orderType为wash 时选传,对应生活用品的接收方式】<br>
     * :接收方式【pickup:上门自取，delivery：配送上门】<br>
     * 示例:pickup<br>
     *
     * @param orderType
     * @param arrivalType
     * @param cellId
     * @param storeId
     * @param optionIds
     * @param deliverType
     * @return
     */
    @POST("order/car/estimate")
    @FormUrlEncoded
    Observable<EstimateEntity> estimate(@Field("orderType") String orderType,
                                        @Field("arrivalType") String arrivalType,
                                        @Field("cellId") long cellId,
                                        @Field("storeId") long storeId,
                                        @Field("optionIds") String optionIds,
                                        @Field("deliverType") String deliverType);

    /**
     * 创建洗车订单<br>
     *
     * @param orderType
     * @param arrivalType
     * @param cellId
     * @param storeId
     * @param carId
     * @param parkingId
     * @param lockerId
     * @param optionIds
     * @param couponId
     * @param deliverType
     * @param deliverAddress
     * @param remark
     * @return
     */
    @POST("order/car/create")
    @FormUrlEncoded
    Observable<CarOrderItemEntity> carCreate(@Field("orderType") String orderType,
                                             @Field("arrivalType") String arrivalType,
                                             @Field("cellId") Long cellId,
                                             @Field("storeId") Long storeId,
                                             @Field("carId") Long carId,
                                             @Field("parkingId") Long parkingId,
                                             @Field("lockerId") Long lockerId,
                                             @Field("optionIds") String optionIds,
                                             @Field("couponId") Long couponId,
                                             @Field("deliverType") String deliverType,
                                             @Field("deliverAddress") String deliverAddress,
                                             @Field("remark") String remark);

    /**
     * 车辆订单匹配<br>
     * orderType<string>必填<br>
     * ：订单类型【wash:把车洗美，commodity：商品订单】<br>
     * 示例:wash<br>
     * arrivalType<string>必填<br>
     * ：到店方式【ownercar：自己开车，parkinglot：停车场，drive代驾：停车场】<br>
     *
     * @param orderType
     * @param arrivalType
     * @param longitude
     * @param latitude
     * @param cellId
     * @param lockerId
     * @param deliverType
     * @return
     */
    @POST("order/car/match")
    @FormUrlEncoded
    Observable<CarOrderMatchEntity> carMatch(@Field("orderType") String orderType,
                                             @Field("arrivalType") String arrivalType,
                                             @Field("longitude") double longitude,
                                             @Field("latitude") double latitude,
                                             @Field("cellId") long cellId,
                                             @Field("lockerId") Long lockerId,
                                             @Field("deliverType") String deliverType);

    /**
     * 查询服务选项<br>
     * orderType<string>必填<br>
     * ：订单类型【wash:把车洗美】<br>
     * 示例:wash<br>
     * arrivalType<string>必填<br>
     * ：到店方式【ownercar：自己开车，parkinglot：停车场】<br>
     * carType<string>必填<br>
     * : 车辆类型【sedan：轿车，suv：越野车，business：商务车】<br>
     *
     * @param orderType
     * @param arrivalType
     * @param carType
     * @return
     */
    @POST("order/car/options")
    @FormUrlEncoded
    Observable<List<ServiceOptionEntity>> carOptions(@Field("orderType") String orderType,
                                                     @Field("arrivalType") String arrivalType,
                                                     @Field("carType") String carType);

    /**
     * 申请回车<br>
     * orderId<integer> 订单id<br>
     * 示例:3<br>
     * orderType<string> 订单类型<br>
     * parkingId<integer> 停车位id<br>
     * 示例:3<br>
     * lockerId<integer>选传:柜子id<br>
     * 示例:2<br>
     *
     * @param orderId
     * @param orderType
     * @param parkingId
     * @param lockerId
     * @param deliverType
     * @param deliverAddress
     * @return
     */
    @POST("order/car/applyGoback")
    @FormUrlEncoded
    Observable<String> applyGoback(@Field("orderId") long orderId,
                                   @Field("orderType") String orderType,
                                   @Field("parkingId") long parkingId,
                                   @Field("lockerId") Long lockerId,
                                   @Field("deliverType") String deliverType,
                                   @Field("deliverAddress") String deliverAddress);

    /**
     * 自行回车<br>
     *
     * @param orderId
     * @param orderType
     * @return
     */
    @POST("order/car/gobackBySelf")
    @FormUrlEncoded
    Observable<String> gobackBySelf(@Field("orderId") long orderId,
                                    @Field("orderType") String orderType);

    /**
     * 解锁信息<br>
     * orderId<integer> 订单id<br>
     * 示例:3<br>
     * orderType<string> 订单类型<br>
     * regain<boolean>true：取回<br>
     * 示例:true<br>
     *
     * @param orderId
     * @param orderType
     * @param regain
     * @return
     */
    @POST("order/car/unlockInfo")
    @FormUrlEncoded
    Observable<UnlockInfoEntity> unlockInfo(@Field("orderId") long orderId,
                                            @Field("orderType") String orderType,
                                            @Field("regain") boolean regain);

    /**
     * 代驾行驶轨迹<br>
     * routeId<integer>必填:路线id<br>
     * time<long>:时间<br>
     *
     * @param routeId
     * @param time
     * @return
     */
    @POST("order/car/driveInfo")
    @FormUrlEncoded
    Observable<List<DrivePointEntity>> routeDriveInfo(@Field("routeId") long routeId,
                                                      @Field("time") long time);

    /**
     * 根据坐标查询小区柜子列表<br>
     * cellId<integer>选传:小区id【匹配时，必填】<br>
     * 示例:3<br>
     * longitude<number>必填:经度<br>
     * 示例:12.0<br>
     * latitude<number>必填:纬度<br>
     * 示例:13.0<br>
     * page<integer>选传:页码<br>
     * 示例:0<br>
     * match<boolean>必填:是否匹配,true时cellId 必填<br>
     * 示例:true<br>
     *
     * @param cellId
     * @param longitude
     * @param latitude
     * @param page
     * @param match
     * @return
     */
    @POST("homepage/nearLocker")
    @FormUrlEncoded
    Observable<PageListEntity<LockerEntity>> nearLocker(@Field("cellId") Long cellId,
                                                        @Field("longitude") double longitude,
                                                        @Field("latitude") double latitude,
                                                        @Field("page") int page,
                                                        @Field("match") boolean match);

    /**
     * 订单列表<br>
     * orderType<string> 订单类型【wash:把车洗美，commodity：商品订单】<br>
     * state<string>必填:订单状态<br>
     * page<integer>必填:页码<br>
     * 示例:3<br>
     *
     * @param orderType
     * @param state
     * @param page
     * @return
     */
    @POST("order/car/list")
    @FormUrlEncoded
    Observable<PageListEntity<OrderEntity>> washBeauteOrderList(@Field("orderType") String orderType,
                                                                @Field("state") String state,
                                                                @Field("page") int page);

    /**
     * 订单列表<br>
     * orderType<string> 订单类型【wash:把车洗美，commodity：商品订单】<br>
     * state<string>必填:订单状态<br>
     * page<integer>必填:页码<br>
     * 示例:3<br>
     *
     * @param orderType
     * @param state
     * @param page
     * @return
     */
    @POST("order/car/list")
    @FormUrlEncoded
    Observable<PageListEntity<CarOrderItemEntity>> carOrderList(@Field("orderType") String orderType,
                                                                @Field("state") String state,
                                                                @Field("page") int page);

    /**
     * 洗车订单详情<br>
     *
     * @param orderId
     * @param orderType
     * @param couponBalanceDiscount
     * @return
     */
    @POST("order/car/detail")
    @FormUrlEncoded
    Observable<CarOrderDetailEntity> carOrderDetail(@Field("orderId") long orderId,
                                                    @Field("orderType") String orderType,
                                                    @Field("couponBalanceDiscount") boolean couponBalanceDiscount);

    /**
     * 添加至购物车<br>
     * commodityId<integer>必填<br>
     * ：商品Id<br>
     * 示例:3<br>
     *
     * @param commodityId
     * @return
     */
    @POST("user/addToCart")
    @FormUrlEncoded
    Observable<String> addToCart(@Field("commodityId") long commodityId);

    /**
     * 购物车商品<br>
     * page<integer>页码<br>
     * 示例:0<br>
     *
     * @param page
     * @return
     */
    @POST("user/cartComodities")
    @FormUrlEncoded
    Observable<PageListEntity<CommodityEntity>> cartComodities(@Field("page") int page);

    /**
     * 修改购物车商品数量<br>
     * commodityId<integer>必填:商品id<br>
     * 示例:1<br>
     * boughtNum<integer>必填:购买数量<br>
     * 示例:2<br>
     *
     * @param commodityId
     * @param boughtNum
     * @return
     */
    @POST("user/cartComodityNumbers")
    @FormUrlEncoded
    Observable<String> cartComodityNumbers(@Field("commodityId") long commodityId, @Field("boughtNum") long boughtNum);

    /**
     * 删除购物车商品<br>
     * commodityIds<string>必填<br>
     * ：商品Ids,以逗号分隔<br>
     * 示例:1,3<br>
     *
     * @param commodityIds
     * @return
     */
    @POST("user/cartRemove")
    @FormUrlEncoded
    Observable<String> cartRemove(@Field("commodityIds") String commodityIds);

    /**
     * 柜子故障反馈
     * orderId<integer>必填<br>
     * ：订单id<br>
     * 示例:3<br>
     * orderType<string>必填<br>
     * ：订单类型<br>
     * unusualId<integer>必填<br>
     * ：异常类型id<br>
     * 示例:3<br>
     * remark<string>选传<br>
     * ：具体的故障描述<br>
     * 示例:asdf<br>
     *
     * @param orderId
     * @param orderType
     * @param unusualId
     * @param remark
     * @return
     */
    @POST("order/car/lockerFeedback")
    @FormUrlEncoded
    Observable<String> lockerFeedback(@Field("orderId") long orderId,
                                      @Field("orderType") String orderType,
                                      @Field("unusualId") Long unusualId,
                                      @Field("remark") String remark);


    /**
     * 柜子异常类型
     *
     * @return
     */
    @POST("common/lockerUnusualType")
    Observable<List<UnusualTypeEntity>> lockerUnusualType();

    /**
     * 洗车订单评价
     * orderId<integer>必填<br>
     * ：订单id<br>
     * 示例:3<br>
     * arriveScore<integer>不评分传空:到店评分<br>
     * 示例:4<br>
     * attitudeScore<integer>选传:服务评分【orderType为wash 必填】<br>
     * 示例:4<br>
     * serviceScore<integer>不评分传空:服务评分【orderType为wash 必填】<br>
     * 示例:4<br>
     * remark<string>选传:评价内容<br>
     * 示例:asdfasdf<br>
     *
     * @param orderId
     * @param orderType
     * @param arriveScore
     * @param attitudeScore
     * @param serviceScore
     * @param remark
     * @return
     */
    @POST("order/car/evaluate")
    @FormUrlEncoded
    Observable<String> carOrderEvaluate(@Field("orderId") long orderId,
                                        @Field("orderType") String orderType,
                                        @Field("arriveScore") Integer arriveScore,
                                        @Field("attitudeScore") Integer attitudeScore,
                                        @Field("serviceScore") Integer serviceScore,
                                        @Field("remark") String remark);

    /**
     * 优惠券<br>
     * orderType<string>必填<br>
     * ：订单类型【wash:把车洗美，commodity：商品订单】<br>
     * 示例:wash<br>
     * arrivalType<string>必填<br>
     * ：到店方式【ownercar：自己开车，parkinglot：停车场，drive代驾：停车场】<br>
     * carId<integer> 车辆id<br>
     * optionIds<string>必填 服务项<br>
     * 示例:3<br>
     *
     * @param orderType
     * @param arrivalType
     * @param carId
     * @param optionIds
     * @return
     */
    @POST("order/car/coupons")
    @FormUrlEncoded
    Observable<List<CouponEntity>> carCoupons(@Field("orderType") String orderType,
                                              @Field("arrivalType") String arrivalType,
                                              @Field("carId") long carId,
                                              @Field("optionIds") String optionIds);

    /**
     * 优惠券列表<br>
     * state<string>必填:状态【available：可用，expired：过期】<br>
     * page<integer>页码<br>
     * 示例:0<br>
     *
     * @param state
     * @param page
     * @return
     */
    @POST("user/coupons")
    @FormUrlEncoded
    Observable<PageListEntity<CouponEntity>> coupons(@Field("state") String state, @Field("page") int page);

    /**
     * 删除收货地址<br>
     * addressId<integer>:地址id<br>
     * 示例:3<br>
     *
     * @param addressId
     * @return
     */
    @POST("user/addressRemove")
    @FormUrlEncoded
    Observable<String> addressRemove(@Field("addressId") long addressId);

    /**
     * 虚拟号码拨打<br>
     * orderId<integer>必填:订单id<br>
     * orderType<string>必填:订单类型<br>
     * routeId<integer>必填:路线id<br>
     * userId<integer>必填:用户id<br>
     *
     * @param orderId
     * @param orderType
     * @param routeId
     * @param userId
     * @return
     */
    @POST("order/car/virtualCall")
    @FormUrlEncoded
    Observable<VirtualTelEntity> virtualCall(@Field("orderId") long orderId, @Field("orderType") String orderType, @Field("routeId") long routeId, @Field("userId") long userId);
}
