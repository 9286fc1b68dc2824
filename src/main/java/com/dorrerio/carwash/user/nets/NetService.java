/*
 * Turns the requests declared on the NetApi obtained from Net into RxJava 1 Observables that
 * subscribe on the io scheduler and deliver on the Android main thread, and forwards file uploads
 * to NetUpload. Several methods run requests in parallel with zip and merge the results into one
 * composite object. The paged ones do this only for page 1, so later pages fetch just the list and
 * leave the extra part null. The home page resolves a district code by reverse geocoding through
 * AMap when none is passed in, and the payment methods attach the chosen payment to the result.
 * The single instance is created lazily by getInstance and holds the Net and NetUpload it builds.
 */
package com.dorrerio.carwash.user.nets;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.google.gson.JsonElement;
import com.dorrerio.carwash.user.application.App;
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
import com.dorrerio.carwash.user.entities.CommodityDetailsInfo;
import com.dorrerio.carwash.user.entities.CommodityEntity;
import com.dorrerio.carwash.user.entities.CouponEntity;
import com.dorrerio.carwash.user.entities.DrivePointEntity;
import com.dorrerio.carwash.user.entities.EstimateEntity;
import com.dorrerio.carwash.user.entities.FaceAddressDBEntity;
import com.dorrerio.carwash.user.entities.FeatureEntity;
import com.dorrerio.carwash.user.entities.FeatureInfoEntity;
import com.dorrerio.carwash.user.entities.GeneralizeInfo;
import com.dorrerio.carwash.user.entities.GeneralizeUserEntity;
import com.dorrerio.carwash.user.entities.GeoDistrictEntity;
import com.dorrerio.carwash.user.entities.HomePageInfo;
import com.dorrerio.carwash.user.entities.HomepageData;
import com.dorrerio.carwash.user.entities.LockerDetailsEntity;
import com.dorrerio.carwash.user.entities.LockerEntity;
import com.dorrerio.carwash.user.entities.LoginResultEntity;
import com.dorrerio.carwash.user.entities.MatchInfo;
import com.dorrerio.carwash.user.entities.MessageCache;
import com.dorrerio.carwash.user.entities.MessageEntity;
import com.dorrerio.carwash.user.entities.OrderEntity;
import com.dorrerio.carwash.user.entities.ParkingEntity;
import com.dorrerio.carwash.user.entities.RebateRecordEntity;
import com.dorrerio.carwash.user.entities.RechargeMealEntity;
import com.dorrerio.carwash.user.entities.RecordDetailsEntity;
import com.dorrerio.carwash.user.entities.RecordInfoData;
import com.dorrerio.carwash.user.entities.RecordsEntity;
import com.dorrerio.carwash.user.entities.RecordsStatisticsEntity;
import com.dorrerio.carwash.user.entities.ReturnRecordInfoData;
import com.dorrerio.carwash.user.entities.ReturnStatisticesEntity;
import com.dorrerio.carwash.user.entities.RichTextEntity;
import com.dorrerio.carwash.user.entities.ServiceOptionEntity;
import com.dorrerio.carwash.user.entities.ShopOrderItemEntity;
import com.dorrerio.carwash.user.entities.StoreEntity;
import com.dorrerio.carwash.user.entities.StoreHomeDetailsEntity;
import com.dorrerio.carwash.user.entities.StorePaySuccessInfoData;
import com.dorrerio.carwash.user.entities.UnlockInfoEntity;
import com.dorrerio.carwash.user.entities.UnreadEntity;
import com.dorrerio.carwash.user.entities.UnusualTypeEntity;
import com.dorrerio.carwash.user.entities.UserEntity;
import com.dorrerio.carwash.user.entities.UserPaySuccessData;
import com.dorrerio.carwash.user.entities.VersionEntity;
import com.dorrerio.carwash.user.entities.VirtualTelEntity;
import com.dorrerio.carwash.user.entities.WalletEntity;
import com.dorrerio.carwash.user.utils.FaceAddressUtils;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.entities.PayResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.FileUtil;
import com.orhanobut.logger.Logger;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class NetService {
    /**
     * Created by the first getInstance call and returned by later ones.
     */
    private static NetService sInstance;
    /**
     * Source of the NetApi; getApi asks it again on each request instead of keeping the api.
     */
    private Net mNet;
    /**
     * Built once in the constructor around the same api and a fresh UploadManager; all the upload
     * methods delegate to it.
     */
    private NetUpload netUpload;

    /**
     * Sent as the client parameter on many requests, so the server can tell this caller apart.
     */
    private static final String client = "USER";
    /**
     * Sent as the platform parameter for push binding, version checks and feedback.
     */
    private static final String platform = "ANDROID";

    private String mOssEndpoint;

    /**
     * mNet must be assigned before NetUpload is built, because getApi reads mNet to hand NetUpload
     * its api.
     */
    private NetService() {
        mNet = Net.getInstance();
        netUpload = new NetUpload(getApi(), new UploadManager());
    }

    /**
     * There is no locking, so getInstance relies on being called from one thread at a time.
     */
    public static NetService getInstance() {
        if (sInstance == null) {
            sInstance = new NetService();
        }
        return sInstance;
    }

    private NetApi getApi() {
        return mNet.getApi();
    }

    /**
     * The request and any work chained before this call run on an io thread, and results and
     * errors arrive on the main thread, so subscribers can update views directly. Composite
     * methods also call this on inner observables they reuse.
     */
    private <K> Observable<K> addSchedulers(Observable<K> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads raw bytes under the key the caller chooses, rather than one derived from a file.
     */
    public void uploadFile(BaseActivity uiContext, byte[] data, String fileKey, NetUpload.OnUploadCompletedListener uploadCompletedListener) {
        netUpload.uploadFile(uiContext, data, fileKey, uploadCompletedListener);
    }

    /**
     * Same as the four-argument overload with onlyImg set to true.
     */
    public void uploadFile(BaseActivity uiContext, File file, NetUpload.OnUploadCompletedListener uploadCompletedListener) {
        netUpload.uploadFile(uiContext, file, uploadCompletedListener, true);
    }

    public void uploadFile(BaseActivity uiContext, File file, NetUpload.OnUploadCompletedListener uploadCompletedListener, boolean onlyImg) {
        // Logs a readable size first; for a file that does not exist, File.length reports 0.
        Logger.i("upload File size:%s", FileUtil.convertFileSize(file.length()));
        netUpload.uploadFile(uiContext, file, uploadCompletedListener, onlyImg);
    }

    /**
     * Defaults onlyImg to true, as the single-file overload does.
     */
    public void uploadFiles(BaseActivity uiContext, List<File> fileList, NetUpload.OnUploadCompletedListener uploadCompletedListener) {
        netUpload.uploadFiles(uiContext, fileList, uploadCompletedListener, true);
    }

    public void uploadFiles(BaseActivity uiContext, List<File> fileList, NetUpload.OnUploadCompletedListener uploadCompletedListener, boolean onlyImg) {
        netUpload.uploadFiles(uiContext, fileList, uploadCompletedListener, onlyImg);
    }

    /**
     * Lets callers turn the keys returned by uploads into the single string that request fields
     * such as images or feedback images expect.
     */
    public String getUploadResultString(List<String> fileKeys) {
        return netUpload.getUploadResultString(fileKeys);
    }

    public Observable<String> bindPushId(String pushId) {
        return addSchedulers(getApi().bindPushId(pushId, platform, client));
    }
    public Observable<VersionEntity> getLatestVersion(Context context) {
        // The installed version code is sent as a string, so the server can compare it with the
        // latest release.
        return addSchedulers(getApi().getLatestVersion(platform, String.valueOf(AFUtil.getVersionCode(context)), client));
    }

    public Observable<RichTextEntity> richText(String type) {
        return addSchedulers(getApi().richText(type, client));
    }

    public Observable<LoginResultEntity> login(String type, String mobile, String password,
                                               String thirdId, String deviceId, String code) {
        return addSchedulers(getApi().login(type, mobile, password, thirdId, deviceId, client, code));
    }

    public Observable<LoginResultEntity> register(String type, String mobile, String code,
                                                  String password, String thirdId, String nick, String avatar) {
        return addSchedulers(getApi().register(type, mobile, code, password, thirdId, nick, avatar));
    }

    public Observable<String> getVerifyCode(String mobile, String type) {
        return addSchedulers(getApi().getVerifyCode(mobile, type));
    }

    /**
     * bind chooses between linking and unlinking the third-party account identified by type and
     * thirdId.
     */
    public Observable<String> thirdOperate(String type, boolean bind, String thirdId, String code) {
        return addSchedulers(getApi().thirdOperate(type, bind, thirdId, code));
    }

    public Observable<String> changePassword(String oldPwd, String newPwd) {
        return addSchedulers(getApi().changePassword(oldPwd, newPwd));
    }

    public Observable<String> resetPayment(String mobile, String code, String payment) {
        return addSchedulers(getApi().resetPayment(mobile, code, payment));
    }

    /**
     * verify is passed through unchanged; the server decides how it combines with code and
     * newPassword.
     */
    public Observable<String> resetPassword(String mobile, String code, boolean verify, String newPassword) {
        return addSchedulers(getApi().resetPassword(mobile, code, verify, newPassword));
    }

    public Observable<String> bindMobile(String type, String mobile, String code) {
        return addSchedulers(getApi().bindMobile(type, mobile, code));
    }

    public Observable<String> logout() {
        return addSchedulers(getApi().logout(client));
    }

    public Observable<UserEntity> profile() {
        return addSchedulers(getApi().profile(client));
    }

    public Observable<UserEntity> modifyProfile(String nickName, String avatar,
                                                String sex, Long birthday) {
        // Null arguments are forwarded as they are; completeProfile relies on this to change only
        // the nickname.
        return addSchedulers(getApi().modifyProfile(nickName, avatar, sex, birthday));
    }

    public Observable<GeneralizeInfo> generalizeInfo() {
        return addSchedulers(getApi().generalizeInfo());
    }

    public Observable<PageListEntity<GeneralizeUserEntity>> generalizeRecords(int page) {
        return addSchedulers(getApi().generalizeRecords(page));
    }

    public Observable<String> generalizeWithdraw(String type, long amount, String aliAccount) {
        return addSchedulers(getApi().generalizeWithdraw(type, amount, aliAccount));
    }

    /**
     * With a cached AppShareInfo no request is made and the cache is emitted again; only a null
     * cache hits the network.
     */
    public Observable<AppShareInfo> shareInfo(AppShareInfo cache) {
        return addSchedulers(cache != null ? Observable.just(cache) : getApi().shareInfo());
    }

    public Observable<UnreadEntity> unreadNumber() {
        return addSchedulers(getApi().unreadNumber(client));
    }

    /**
     * On page 1 the unread count and the first message page are requested together, and a failure
     * in either fails the whole result. On any other page only messages are fetched, and the
     * MessageCache carries a null unread entity. For example, page 2 yields MessageCache(null,
     * page2).
     */
    public Observable<MessageCache> messagesWithUnread(int page) {
        return addSchedulers(page == 1 ? Observable.zip(getApi().unreadNumber(client),
                getApi().messages("MESSAGE", page, client), new Func2<UnreadEntity, PageListEntity<MessageEntity>, MessageCache>() {
            @Override
            public MessageCache call(UnreadEntity unreadEntity, PageListEntity<MessageEntity> messageEntityPageListEntity) {
                return new MessageCache(unreadEntity, messageEntityPageListEntity);
            }
        }) : getApi().messages("MESSAGE", page, client)
                .flatMap(new Func1<PageListEntity<MessageEntity>, Observable<MessageCache>>() {
                    @Override
                    public Observable<MessageCache> call(PageListEntity<MessageEntity> messageEntityPageListEntity) {
                        // Wraps the page in a MessageCache with no unread data, so every page
                        // arrives as the same type.
                        return Observable.just(new MessageCache(null, messageEntityPageListEntity));
                    }
                }));
    }

    public Observable<PageListEntity<MessageEntity>> noticeMessages(int page) {
        // Uses the same messages endpoint as messagesWithUnread, but with the "NOTICE" category
        // instead of "MESSAGE".
        return addSchedulers(getApi().messages("NOTICE", page, client));
    }

    public Observable<MessageEntity> messageDetail(long id) {
        return addSchedulers(getApi().messageDetail(id, client));
    }

    public Observable<String> messageReaded(long id) {
        return addSchedulers(getApi().messageRead(id, client));
    }

    public Observable<String> feedback(String content, String images) {
        return addSchedulers(getApi().feedback(content, images, platform, client));
    }

    public Observable<PageListEntity<CouponEntity>> coupons(String type, int page) {
        return addSchedulers(getApi().coupons(type, page));
    }

    public Observable<JsonElement> redeemCode(String code) {
        return addSchedulers(getApi().redeemCode(code));
    }

    public Observable<List<CouponEntity>> commodityCoupons(String commodityInfo, int page) {
        // page is forwarded together with the commodity info, even though the result is a plain
        // list rather than a PageListEntity.
        return addSchedulers(getApi().commodityCoupons(commodityInfo, page));
    }

    public Observable<List<CouponEntity>> carCoupons(String orderType, String arrivalType, long carId, String optionIds) {
        return addSchedulers(getApi().carCoupons(orderType, arrivalType, carId, optionIds));
    }

    public Observable<UserEntity> userProfile() {
        return addSchedulers(getApi().userProfile(client));
    }

    public Observable<WalletEntity> balanceInfo() {
        return addSchedulers(getApi().balanceInfo());
    }

    public Observable<List<RechargeMealEntity>> rechargeMeals() {
        return addSchedulers(getApi().rechargeMeals());
    }

    public Observable<List<AddressEntity>> addressList() {
        return addSchedulers(getApi().addressList());
    }

    public Observable<String> addressAdd(Long addressId, String provinceAD, String cityAD, String countyAD,
                                         String regionName, String detailAddress, String consignee,
                                         String mobile, boolean beDefault) {
        // A null addressId is passed on, and the server decides whether the call adds or edits;
        // beDefault asks for this address to become the default.
        return addSchedulers(getApi().addressAdd(addressId, provinceAD, cityAD, countyAD, regionName, detailAddress, consignee,
                mobile, beDefault));
    }

    public Observable<String> addressRemove(long id) {
        return addSchedulers(getApi().addressRemove(id));
    }

    public Observable<String> addressDefault(long id, boolean defaultAddress) {
        return addSchedulers(getApi().addressDefault(id, defaultAddress));
    }

    public Observable<List<CarEntity>> carList() {
        return addSchedulers(getApi().carList());
    }

    public Observable<String> carRemove(long id) {
        return addSchedulers(getApi().carRemove(id));
    }

    public Observable<String> carDefault(long id, boolean beDefault) {
        return addSchedulers(getApi().carDefault(id, beDefault));
    }

    /**
     * A null carId is passed on unchanged; completeProfile calls this with a null id and beDefault
     * true.
     */
    public Observable<String> carAdd(Long carId, String type, String licencePlate, String images, boolean beDefault) {
        return addSchedulers(getApi().carAdd(carId, type, licencePlate, images, beDefault));
    }

    /**
     * cellId may be null, in which case the parking list is requested without a cell filter value.
     */
    public Observable<List<ParkingEntity>> parkingList(Long cellId) {
        return addSchedulers(getApi().parkingList(cellId));
    }

    public Observable<String> parkingRemove(long id) {
        return addSchedulers(getApi().parkingRemove(id));
    }

    /**
     * Returns the saved ParkingEntity rather than a status string, so callers get the stored
     * record back.
     */
    public Observable<ParkingEntity> parkingAdd(Long parkingId, boolean temporary, String address, String serial, String remark,
                                                String images, double longitude, double latitude, boolean beDefault, Long cellId) {
        return addSchedulers(getApi().parkingAdd(parkingId, temporary, address,
                serial, remark, images, longitude, latitude, beDefault, cellId));
    }

    public Observable<String> parkingDefault(long id, boolean beDefault) {
        return addSchedulers(getApi().parkingDefault(id, beDefault));
    }

    public Observable<PageListEntity<CellEntity>> nearCell(double longitude, double latitude) {
        // The page is fixed at 1, so only the first page of nearby cells is ever requested.
        return addSchedulers(getApi().nearCell(longitude, latitude, 1));
    }

    public Observable<PageListEntity<LockerEntity>> nearLocker(Long cellId, double longitude, double latitude, boolean match) {
        // Also fixed to page 1; match is forwarded to let the server filter the lockers.
        return addSchedulers(getApi().nearLocker(cellId, longitude, latitude, 1, match));
    }

    /**
     * Page 1 first obtains a district, from adCode or else by geocoding the coordinates. It then
     * zips that district with the home page info for its ad code and the first commodity page.
     * Later pages skip geocoding and home info and return HomepageData with a null district and
     * null info. For example, pageNumber 3 makes one commoditiesList(3, "") request.
     */
    public Observable<HomepageData> homePageData(GeoDistrictEntity adCode, double longitude, double latitude, int pageNumber) {
        return addSchedulers(pageNumber == 1 ? (adCode != null ? Observable.just(adCode) : getAdCode(new LatLng(latitude, longitude)))
                .flatMap(new Func1<GeoDistrictEntity, Observable<HomepageData>>() {
                    @Override
                    public Observable<HomepageData> call(GeoDistrictEntity adCodeEntity) {
                        // The district is zipped in only so it ends up in HomepageData next to the
                        // two server results.
                        Observable<HomepageData> observable = Observable.zip(Observable.just(adCodeEntity),
                                getApi().homepageInfo(longitude, latitude, adCodeEntity.getAdCode()),
                                getApi().commoditiesList(pageNumber, ""),
                                new Func3<GeoDistrictEntity, HomePageInfo, PageListEntity<CommodityEntity>, HomepageData>() {
                                    @Override
                                    public HomepageData call(GeoDistrictEntity geoDistrictEntity, HomePageInfo homePageInfo,
                                                             PageListEntity<CommodityEntity> commodityEntityPageListEntity) {
                                        // Only the content and the total page count are kept from
                                        // the page entity, so callers can stop paging once they
                                        // reach the total.
                                        return new HomepageData(geoDistrictEntity, homePageInfo,
                                                commodityEntityPageListEntity.getContent(), commodityEntityPageListEntity.getTotalPages() );
                                    }
                                });
                        // The inner zip also gets the io and main-thread schedulers, so its two
                        // requests run off the main thread.
                        return addSchedulers(observable);
                    }
                })
                : getApi().commoditiesList(pageNumber, "")
                .flatMap(new Func1<PageListEntity<CommodityEntity>, Observable<HomepageData>>() {
                    @Override
                    public Observable<HomepageData> call(PageListEntity<CommodityEntity> commodityEntityPageListEntity) {
                        // Without district and home info, callers must handle null for both on
                        // pages after the first.
                        return Observable.just(new HomepageData(null, null,
                                commodityEntityPageListEntity.getContent(), commodityEntityPageListEntity.getTotalPages()));
                    }
                }));
    }

    /**
     * Resolves coordinates to a district. Any failure ends as a ResultException, so homePageData
     * page 1 fails instead of loading with no city.
     */
    private Observable<GeoDistrictEntity> getAdCode(LatLng location) {
        return addSchedulers(Observable.just(location)
                .flatMap(new Func1<LatLng, Observable<GeoDistrictEntity>>() {
                    @Override
                    public Observable<GeoDistrictEntity> call(LatLng location) {
                        // The geocoding happens directly inside flatMap, so it blocks whatever
                        // thread subscribes, which is io because of addSchedulers.
                        GeocodeSearch geocodeSearch = new GeocodeSearch(App.getContext());
                        LatLonPoint latLonPoint = new LatLonPoint(location.latitude, location.longitude);
                        // Searches within a radius of 10000 around the point, in AMap's own
                        // coordinate system.
                        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,
                                10000.0F, "autonavi");

                        // Stays null if the lookup throws, and the code below turns that into
                        // empty strings.
                        RegeocodeAddress regeocodeAddress = null;
                        try {
                            regeocodeAddress = geocodeSearch.getFromLocation(regeocodeQuery);
                        } catch (AMapException e) {
                            // The exception is only printed here; the empty ad code it leaves
                            // behind is what triggers the error further down.
                            e.printStackTrace();
                        }
                        // Each field falls back to an empty string separately, so a failed lookup
                        // yields ("", "", "").
                        return Observable.just(new GeoDistrictEntity(regeocodeAddress != null ? regeocodeAddress.getAdCode() : "",
                                regeocodeAddress != null ? regeocodeAddress.getDistrict() : "",
                                regeocodeAddress != null ? regeocodeAddress.getCity() : ""));
                    }
                })
                .flatMap(new Func1<GeoDistrictEntity, Observable<GeoDistrictEntity>>() {
                    @Override
                    public Observable<GeoDistrictEntity> call(GeoDistrictEntity geoDistrictEntity) {
                        // An empty or null ad code becomes ResultException 9100, whose message
                        // says the current city could not be obtained. It reaches subscribers
                        // through onError.
                        if (TextUtils.isEmpty(geoDistrictEntity.getAdCode()))
                            throw new ResultException(9100, "没有获取到当前城市~");
                        return Observable.just(geoDistrictEntity);
                    }
                }));
    }

    public Observable<StoreHomeDetailsEntity> storeDetails(long id) {
        return addSchedulers(getApi().storeDetails(id));
    }

    public Observable<LockerDetailsEntity> lockerDetails(long id) {
        return addSchedulers(getApi().lockerDetails(id));
    }

    public Observable<CommodityDetailsInfo> comodityDetailsInfo(long id) {
        // Commodity details and the cart quantity are fetched in parallel; a failure in either
        // fails the combined result.
        return addSchedulers(Observable.zip(getApi().comodityDetails(id), getApi().cartQuantity(), new Func2<CommodityDetailsEntity, CarQuantity, CommodityDetailsInfo>() {
            @Override
            public CommodityDetailsInfo call(CommodityDetailsEntity commodityDetailsEntity, CarQuantity carQuantity) {
                return new CommodityDetailsInfo(commodityDetailsEntity, carQuantity);
            }
        }));
    }

    public Observable<String> addToCart(long commodityId) {
        return addSchedulers(getApi().addToCart(commodityId));
    }

    public Observable<PageListEntity<StoreEntity>> nearStore(String shopType, double longitude, double latitude,
                                                             int page, String keyWord) {
        return addSchedulers(getApi().nearStore(shopType, longitude, latitude, page, keyWord));
    }

    public Observable<PageListEntity<CommodityEntity>> commoditiesList(int page, String keyword) {
        return addSchedulers(getApi().commoditiesList(page, keyword));
    }

    public Observable<String> completeProfile(String nick, String type, String licencePlate) {
        // Only the nickname is changed (the other profile fields stay null) while a car is added
        // in parallel as the default. The result is the car-add string, and if either call fails
        // the subscriber gets an error even when the other one succeeded.
        return addSchedulers(Observable.zip(modifyProfile(nick, null, null, null),
                carAdd(null, type, licencePlate, null, true),
                new Func2<UserEntity, String, String>() {
                    @Override
                    public String call(UserEntity userEntity, String s) {
                        // The updated user from modifyProfile is dropped; only the car-add
                        // response is passed on.
                        return s;
                    }
                }));
    }

    public Observable<OrderEntity> commodityCreate(String commodityInfo, String receiveWay,
                                                   Long addressId, Long storeId, Long couponId, boolean fromCart) {
        // addressId, storeId and couponId are boxed so they can be null for receive ways or orders
        // that do not use them.
        return addSchedulers(getApi().commodityCreate(commodityInfo, receiveWay, addressId, storeId, couponId, fromCart));
    }

    public Observable<MatchInfo> commodityMatch(String receiveWay, double longitude, double latitude) {
        return addSchedulers(getApi().commodityMatch(receiveWay, longitude, latitude));
    }

    public Observable<PageListEntity<CommodityEntity>> cartComodities(int page) {
        return addSchedulers(getApi().cartComodities(page));
    }

    public Observable<String> cartComodityNumbers(long id, long number) {
        return addSchedulers(getApi().cartComodityNumbers(id, number));
    }

    public Observable<String> cartRemove(String commodityIds) {
        return addSchedulers(getApi().cartRemove(commodityIds));
    }

    /**
     * The pay type stored on the result is payment, not the password argument.
     */
    public Observable<PayResultEntity> orderPay(long orderId, String orderType, String payment, String password) {
        // The payment is zipped in as a one-item observable, so it can be written onto the server
        // result. The final true is a fixed flag sent with every order payment.
        return addSchedulers(Observable.zip(getApi().orderPay(orderId, orderType, payment, password, true),
                Observable.just(payment), new Func2<PayResultEntity, String, PayResultEntity>() {
                    @Override
                    public PayResultEntity call(PayResultEntity payResultEntity, String type) {
                        // RxJava 1 allows a null item, so an empty server result is replaced with
                        // a new entity that can still carry the pay type.
                        if (payResultEntity == null)
                            payResultEntity = new PayResultEntity();
                        payResultEntity.setPayType(type);
                        return payResultEntity;
                    }
                }));
    }

    /**
     * Uses the same pattern as orderPay: the result carries payment as its pay type, and a null
     * result is replaced by an empty entity.
     */
    public Observable<PayResultEntity> rechargePay(String payment, String mealId) {
        // The api takes mealId before payment, the reverse of this method's parameter order.
        return addSchedulers(Observable.zip(getApi().rechargePay(mealId, payment),
                Observable.just(payment), new Func2<PayResultEntity, String, PayResultEntity>() {
                    @Override
                    public PayResultEntity call(PayResultEntity payResultEntity, String type) {
                        if (payResultEntity == null)
                            payResultEntity = new PayResultEntity();
                        payResultEntity.setPayType(type);
                        return payResultEntity;
                    }
                }));
    }

    public Observable<RecordInfoData> recordWalletInfo(String type, long month, int page) {
        // Page 1 merges the statistics for type and month with the first records page; later pages
        // return RecordInfoData with null statistics. For example, page 2 sends one walletRecords
        // request.
        return addSchedulers(page == 1 ? Observable.zip(getApi().balanceStatistics(type, month),
                getApi().walletRecords(type, month, page), new Func2<RecordsStatisticsEntity, PageListEntity<RecordsEntity>, RecordInfoData>() {
            @Override
            public RecordInfoData call(RecordsStatisticsEntity recordsStatisticsEntity, PageListEntity<RecordsEntity> listEntity) {
                return new RecordInfoData(recordsStatisticsEntity, listEntity);
            }
        }) : getApi().walletRecords(type, month, page)
                .flatMap(new Func1<PageListEntity<RecordsEntity>, Observable<RecordInfoData>>() {
                    @Override
                    public Observable<RecordInfoData> call(PageListEntity<RecordsEntity> listEntity) {
                        return Observable.just(new RecordInfoData(null, listEntity));
                    }
                }));
    }

    public Observable<ReturnRecordInfoData> recordReturnInfo(long month, int page) {
        // Follows the same page-1 pattern for rebate records, using the month-based
        // generalizeRecords overload rather than the page-only one used by generalizeRecords(int).
        return addSchedulers(page == 1 ? Observable.zip(getApi().generalizeStatistics(month),
                getApi().generalizeRecords(month, page), new Func2<ReturnStatisticesEntity,
                        PageListEntity<RebateRecordEntity>, ReturnRecordInfoData>() {
                    @Override
                    public ReturnRecordInfoData call(ReturnStatisticesEntity returnStatisticesEntity, PageListEntity<RebateRecordEntity> listEntity) {
                        return new ReturnRecordInfoData(returnStatisticesEntity, listEntity);
                    }
                }) : getApi().generalizeRecords(month, page)
                .flatMap(new Func1<PageListEntity<RebateRecordEntity>, Observable<ReturnRecordInfoData>>() {
                    @Override
                    public Observable<ReturnRecordInfoData> call(PageListEntity<RebateRecordEntity> listEntity) {
                        return Observable.just(new ReturnRecordInfoData(null, listEntity));
                    }
                }));
    }

    public Observable<RecordDetailsEntity> recordDetails(long id) {
        return addSchedulers(getApi().recordDetails(id));
    }

    public Observable<OrderEntity> orderCommodityDetails(long id) {
        // doOnNext changes the entity before anyone receives it, so subscribers always see order
        // type "COMMODITY" whatever the server sent.
        return addSchedulers(getApi().orderCommodityDetails(id)
                .doOnNext(new Action1<OrderEntity>() {
                    @Override
                    public void call(OrderEntity orderEntity) {
                        orderEntity.setOrderType("COMMODITY");
                    }
                }));
    }

    public Observable<PageListEntity<OrderEntity>> orderDetails(String orderType, String currentStatus, int page) {
        // Delegates to washBeauteOrderList; currentStatus filters the orders.
        return addSchedulers(getApi().washBeauteOrderList(orderType, currentStatus, page));
    }

    public Observable<String> commodityEnsure(long id) {
        return addSchedulers(getApi().commodityEnsure(id));
    }

    public Observable<AdvertisionEntity> advertising() {
        return addSchedulers(getApi().advertising());
    }

    public Observable<PageListEntity<CarOrderItemEntity>> carOrderList(String orderType, String state, int page) {
        return addSchedulers(getApi().carOrderList(orderType, state, page));
    }

    public Observable<PageListEntity<ShopOrderItemEntity>> shopOrderList(String orderStatus, int page) {
        return addSchedulers(getApi().shopOrderList(orderStatus, page));
    }

    public Observable<CarOrderDetailEntity> carOrderDetail(long id, String orderType) {
        // Requests the detail with a fixed true flag, as userPaySuccessInfo and featureInfo do.
        return addSchedulers(getApi().carOrderDetail(id, orderType, true));
    }

    public Observable<UserPaySuccessData> userPaySuccessInfo(long orderId, String orderType, String arrivalType,
                                                             long cellId, long storeId, String optionIds, String deliverType) {
        // The order detail and the price estimate are fetched in parallel, and either failing
        // fails the combined result. estimate is the public method, so that branch already has
        // schedulers applied.
        return addSchedulers(Observable.zip(getApi().carOrderDetail(orderId, orderType, true),
                estimate(orderType, arrivalType, cellId, storeId, optionIds, deliverType),
                new Func2<CarOrderDetailEntity, EstimateEntity, UserPaySuccessData>() {
                    @Override
                    public UserPaySuccessData call(CarOrderDetailEntity orderDetailEntity, EstimateEntity estimateEntity) {
                        return new UserPaySuccessData(orderDetailEntity, estimateEntity);
                    }
                }));
    }

    public Observable<String> applyGoback(long orderId, String orderType, long parkingId,
                                          Long lockerId, String deliverType, String deliverAddress) {
        return addSchedulers(getApi().applyGoback(orderId, orderType, parkingId, lockerId, deliverType, deliverAddress));
    }

    public Observable<CarOrderMatchEntity> carMatch(String orderType, String arrivalType, double longitude, double latitude,
                                                    long cellId, Long lockerId, String deliverType) {
        // The cellId argument rides along in the zip so the map step can read it back through
        // getCacheCellId.
        return addSchedulers(Observable.zip(Observable.just(cellId), getApi().carMatch(orderType, arrivalType, longitude, latitude,
                cellId, lockerId, deliverType), new Func2<Long, CarOrderMatchEntity, CarOrderMatchEntity>() {
            @Override
            public CarOrderMatchEntity call(Long cellId, CarOrderMatchEntity carOrderMatchEntity) {
                // Writes the requested cell id onto the server result before the map step looks it
                // up again.
                carOrderMatchEntity.setCacheCellId(cellId);
                return carOrderMatchEntity;
            }
        }).map(new Func1<CarOrderMatchEntity, CarOrderMatchEntity>() {
            @Override
            public CarOrderMatchEntity call(CarOrderMatchEntity carOrderMatchEntity) {
                // Looks up the locally stored default address for the cell; this map runs before
                // the hand-off to the main thread.
                FaceAddressDBEntity entity = FaceAddressUtils.getInstance().getCellDefault(carOrderMatchEntity.getCacheCellId());
                // The server's deliver address is replaced only when the cell has a stored
                // default; otherwise it is left as the server sent it.
                if (entity != null)
                    carOrderMatchEntity.setDeliverAddress(entity.getDetailAddress());
                return carOrderMatchEntity;
            }
        }));
    }

    public Observable<List<ServiceOptionEntity>> carOptions(String orderType, String arrivalType, String carType) {
        return addSchedulers(getApi().carOptions(orderType, arrivalType, carType));
    }

    public Observable<EstimateEntity> estimate(String orderType, String arrivalType, long cellId, long storeId,
                                               String optionIds, String deliverType) {
        // cellId and storeId are primitive longs, so callers must pass a number even when the
        // arrival type uses only one of them.
        return addSchedulers(getApi().estimate(orderType, arrivalType, cellId, storeId, optionIds, deliverType));
    }

    public Observable<VirtualTelEntity> virtualCall(long orderId, String orderType, long routeId,
                                                    long userId) {
        // Asks the server for a virtual number linking the user and the order route, so neither
        // side sees the other's real number.
        return addSchedulers(getApi().virtualCall(orderId, orderType, routeId, userId));
    }

    public Observable<CarOrderItemEntity> carCreate(String orderType, String arrivalType,
                                                    Long cellId, Long storeId, Long carId, Long parkingId,
                                                    Long lockerId, String optionIds, Long couponId,
                                                    String deliverType, String deliverAddress, String remark) {
        // The ids are boxed and may be null; lockerId, couponId and parkingId are passed through
        // unchanged.
        return addSchedulers(getApi().carCreate(orderType, arrivalType, cellId, storeId, carId, parkingId,
                lockerId, optionIds, couponId, deliverType, deliverAddress, remark));
    }

    public Observable<String> cancelOrder(long id, String orderType) {
        return addSchedulers(getApi().cancelOrder(id, orderType));
    }

    public Observable<String> gobackBySelf(long orderId, String orderType) {
        return addSchedulers(getApi().gobackBySelf(orderId, orderType));
    }

    public Observable<UnlockInfoEntity> unlockInfo(long id, String orderType, boolean regain) {
        // regain is forwarded, asking the server to issue the unlock information again.
        return addSchedulers(getApi().unlockInfo(id, orderType, regain));
    }

    public Observable<StorePaySuccessInfoData> storePaySuccessData(long orderId, String orderType,
                                                                   String arrivalType, long cellId,
                                                                   long storeId, String optionIds,
                                                                   boolean regain, String deliverType) {
        // The unlock info request receives regain as its regain flag. It runs in parallel with
        // the estimate, and either failing fails the combined result.
        return addSchedulers(Observable.zip(getApi().unlockInfo(orderId, orderType, regain),
                estimate(orderType, arrivalType, cellId, storeId, optionIds, deliverType),
                new Func2<UnlockInfoEntity, EstimateEntity, StorePaySuccessInfoData>() {
                    @Override
                    public StorePaySuccessInfoData call(UnlockInfoEntity unlockInfoEntity, EstimateEntity estimateEntity) {
                        // Simply pairs the unlock info and the estimate; neither is changed.
                        return new StorePaySuccessInfoData(unlockInfoEntity, estimateEntity);
                    }
                }));
    }

    public Observable<List<UnusualTypeEntity>> lockerUnusualType() {
        return addSchedulers(getApi().lockerUnusualType());
    }

    public Observable<String> lockerFeedback(long orderId, String orderType, Long unusualId, String remark) {
        return addSchedulers(getApi().lockerFeedback(orderId, orderType, unusualId, remark));
    }

    public Observable<String> carOrderEvaluate(long orderId, String orderType, Integer arriveScore, Integer attitudeScore,
                                               Integer serviceScore, String remark) {
        // Scores are boxed Integers, so a null score is forwarded as it is.
        return addSchedulers(getApi().carOrderEvaluate(orderId, orderType, arriveScore, attitudeScore,
                serviceScore, remark));
    }

    public Observable<List<DrivePointEntity>> routeDriveInfo(long routeId, long time) {
        // time is forwarded to limit the points the server returns for the route.
        return addSchedulers(getApi().routeDriveInfo(routeId, time));
    }

    public Observable<FeatureEntity> featureInfo() {
        return addSchedulers(getApi().featureInfo().flatMap(new Func1<FeatureInfoEntity, Observable<FeatureEntity>>() {
            @Override
            public Observable<FeatureEntity> call(FeatureInfoEntity featureInfoEntity) {
                // orderInfo may be null, and a null orderInfo is treated the same as having no
                // latest order.
                FeatureInfoEntity.OrderInfoBean orderInfo = featureInfoEntity.getOrderInfo();

                // With a known latest order only its details are loaded, otherwise the latest order list
                Observable<CarOrderDetailEntity> detailsObservable;
                Observable<List<CarOrderItemEntity>> latestOrderList;
                // An id of 0 counts as "no order". For example, latestOrderId 0 loads
                // latestCarOrderList and no detail, while latestOrderId 42 loads only the detail
                // of order 42.
                if (orderInfo == null || orderInfo.getLatestOrderId() == 0) {
                    // just(null) emits one null item, so zip still fires and FeatureEntity gets
                    // null for the detail.
                    detailsObservable = Observable.just(null);
                    latestOrderList = getApi().latestCarOrderList();
                } else {
                    detailsObservable = getApi().carOrderDetail(orderInfo.getLatestOrderId(),
                            orderInfo.getLatestOrderType(), true);
                    // Emits a single null so the zip still completes when only the detail is
                    // requested.
                    latestOrderList = Observable.just(null);
                }
                // Zips the info with whichever of the two was actually requested;
                // FeatureEntityFunc passes them on as info, detail, list.
                return Observable.zip(Observable.just(featureInfoEntity), latestOrderList,
                        detailsObservable, new FeatureEntityFunc(NetService.this));
            }
        }));
    }

    public Observable<List<CarOrderItemEntity>> latestCarOrderList() {
        return addSchedulers(getApi().latestCarOrderList());
    }

    public Observable<PageListEntity<BillEntity>> parkingFeeList(String status, int page) {
        // status filters the parking-fee bills, paged by page.
        return addSchedulers(getApi().parkingFeeList(status, page));
    }

    public Observable<BillDetailsEntity> parkingFeeDetails(long id) {
        return addSchedulers(getApi().parkingFeeDetails(id));
    }

    public Observable<PayResultEntity> parkingFeePay(long billId, String payment, String password) {
        // The requested payment is attached to the result, not password.
        return addSchedulers(Observable.zip(getApi().parkingFeePay(billId, payment, password),
                Observable.just(payment), new Func2<PayResultEntity, String, PayResultEntity>() {
                    @Override
                    public PayResultEntity call(PayResultEntity payResultEntity, String type) {
                        // An empty payment result is replaced with a new PayResultEntity so the
                        // pay type can still be set and returned.
                        if (payResultEntity == null)
                            payResultEntity = new PayResultEntity();
                        payResultEntity.setPayType(type);
                        return payResultEntity;
                    }
                }));
    }
}
