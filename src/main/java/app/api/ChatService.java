/*
 * Declares the Retrofit endpoints of the chat server: authentication and sessions, profile edits
 * and images, rooms, private chats and media, friends and blocks, gif packs, ads, shop payments
 * and rewards. Each method returns an unexecuted Call; paths carry no leading slash, so Retrofit
 * resolves them against the base URL, for example auth/signup under RetrofitProvider's
 * .../api/v3.2/ becomes .../api/v3.2/auth/signup. Most ids travel as request headers rather than
 * path or query parts, and bodies are raw JsonObjects or model classes run through the Retrofit
 * converter.
 */
package app.api;

import com.galritec.chatomat.model.ContactusMessage;
import com.galritec.chatomat.model.CustomResponseBody;
import com.galritec.chatomat.model.Friend;
import com.galritec.chatomat.model.FriendAndBlockedStatus;
import com.galritec.chatomat.model.Friendship;
import com.galritec.chatomat.model.GroupList;
import com.galritec.chatomat.model.MemberList;
import com.galritec.chatomat.model.MyInformation;
import com.galritec.chatomat.model.OfflinePvMessages;
import com.galritec.chatomat.model.PrivateMessage;
import com.galritec.chatomat.model.ProfileImage;
import com.galritec.chatomat.model.ReportResult;
import com.galritec.chatomat.model.RoomMessage;
import com.galritec.chatomat.model.SessionList;
import com.galritec.chatomat.model.ShopSection;
import com.galritec.chatomat.model.SpinWheelReward;
import com.galritec.chatomat.model.User;
import com.galritec.chatomat.model.UserActivityResult;
import com.galritec.chatomat.model.UsersInformationList;

import com.google.gson.JsonObject;

import retrofit2.Call;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface ChatService {

    /**
     * The JsonObject body is sent as built by the caller; its keys are not fixed by this
     * interface.
     */
    @POST("auth/signup")
    Call<ResponseBody> signUp(@Body JsonObject body);

    @POST("auth/reset-password")
    Call<ResponseBody> resetPassword(@Body JsonObject body);

    @POST("auth/reset-password-code")
    Call<ResponseBody> requestResetPasswordCode(@Body JsonObject body);

    @POST("auth/delete-account-code")
    Call<ResponseBody> requestDeleteAccountCode();

    @POST("auth/delete-account")
    Call<ResponseBody> deleteAccount(@Body JsonObject body);

    /**
     * Shares its path with terminateCurrentSession, which posts no body.
     */
    @POST("auth/terminate-session")
    Call<ResponseBody> terminateSession(@Body JsonObject body);

    @POST("auth/terminate-session")
    Call<ResponseBody> terminateCurrentSession();

    @GET("auth/active-sessions")
    Call<SessionList> getActiveSessions();

    @POST("auth/resend-activation")
    Call<ResponseBody> resendActivation();

    /**
     * Guest login uses PUT while member login uses POST; both send the device name as a DeviceName
     * header.
     */
    @PUT("auth/login/guest")
    Call<User> loginGuest(@Header("DeviceName") String deviceName, @Body JsonObject body);

    @POST("auth/login/member")
    Call<User> loginMember(@Header("DeviceName") String deviceName, @Body JsonObject body);

    /**
     * The reqType header is passed through as given; the reply is parsed as a Friend.
     */
    @GET("auth/logout")
    Call<Friend> logout(@Header("reqType") String reqType);

    @POST("auth/change/username")
    Call<ResponseBody> changeUsername(@Body JsonObject body);

    @POST("auth/change/password")
    Call<ResponseBody> changePassword(@Body JsonObject body);

    @POST("auth/change/email")
    Call<ResponseBody> changeEmail(@Body JsonObject body);

    @POST("auth/check/username")
    Call<ResponseBody> checkUsername(@Body JsonObject body);

    @POST("auth/edituserprofile")
    Call<MyInformation> editUserProfile(@Body JsonObject body);

    @GET("feed/checkuploadprofileimage")
    Call<CustomResponseBody> checkUploadProfileImage();

    @GET("feed/setprofileimagelicense")
    Call<CustomResponseBody> setProfileImageLicense();


    @POST("auth/checkedituserprofile")
    Call<CustomResponseBody> checkEditUserProfile(@Body JsonObject body);

    /**
     * Multipart upload with one part; the part's name and content come entirely from the caller's
     * MultipartBody.Part.
     */
    @Multipart
    @POST("feed/uploadprofileimage")
    Call<ProfileImage> uploadProfileImage(
            @Part MultipartBody.Part image
    );

    @POST("feed/contactus")
    Call<ResponseBody> contactUs(@Body ContactusMessage contactusMessage);

    @GET("feed/room/getroomsinformation")
    Call<GroupList> getRoomsInformation();

    /**
     * The room id goes in the path here but in a roomId header for getRoomOnlineMembers.
     */
    @GET("feed/room/join/{roomId}")
    Call<CustomResponseBody> joinRoom(@Path("roomId") String roomId);

    @GET("feed/room/onlinemembers")
    Call<List<Friend>> getRoomOnlineMembers(@Header("roomId") String roomId);

    @POST("feed/room/sendmessage")
    Call<RoomMessage> sendRoomMessage(@Body RoomMessage message);

    @GET("feed/room/appliedreportedmessages")
    Call<List<ReportResult>> getAppliedReportedMessages();

    /**
     * These timeout headers are read by the interceptor in RetrofitProvider, which applies 10 s
     * connect and 180 s read and write to this call only instead of the client's 15 s.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:180", "WRITE_TIMEOUT:180"})
    @Multipart
    @POST("feed/uploadvoice")
    Call<ResponseBody> uploadVoice(
            @Header("receiverId") String receiverId,
            @Part MultipartBody.Part image
    );

    /**
     * As with uploadVoice, the receiver goes in a header; read and write are raised to 60 s.
     */
    @Headers({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:60", "WRITE_TIMEOUT:60"})
    @Multipart
    @POST("feed/uploadprivateimage")
    Call<ResponseBody> uploadPrivateImage(
            @Header("receiverId") String receiverId,
            @Part MultipartBody.Part image
    );

    /**
     * Posts a UsersInformationList and parses the reply as a list of Friend.
     */
    @POST("feed/usersinformation")
    Call<List<Friend>> getUsersInformation(
            @Body UsersInformationList usersInformationList
    );

    /**
     * Java parameter names differ from the query keys: state fills lastSeenDate and sortType fills
     * onlineStatus; Retrofit leaves out any query whose value is null.
     */
    @GET("feed/onlineusers")
    Call<MemberList> getOnlineUsers(
            @Query("lastSeenDate") String state,
            @Query("onlineStatus") Boolean sortType,
            @Query("ageRange") String ageRange,
            @Query("gender") String gender
    );

    @GET("feed/friend/sendrequest")
    Call<ResponseBody> sendFriendRequest(@Header("receiverId") String receiverId);

    /**
     * Accepting a request posts a JSON body, while sending and removing use a header.
     */
    @POST("feed/friend/applyrequest")
    Call<ResponseBody> applyFriendRequest(@Body JsonObject params);

    @GET("feed/friend/removerequest")
    Call<ResponseBody> removeFriendRequest(@Header("friendId") String id);

    @GET("feed/friend/removefriendship")
    Call<ResponseBody> removeFriendship(@Header("friendId") String id);

    /**
     * The three paged lists take a page number as a query, e.g. page 2 is sent as ?page=2.
     */
    @GET("feed/friend/friendreqlist")
    Call<UserActivityResult> getFriendRequestList(@Query("page") int page);

    @GET("feed/friend/friendslist")
    Call<Friendship> getFriendsList(@Query("page") int page);

    @GET("feed/block/getblocklist")
    Call<Friendship> getBlockList(@Query("page") int page);

    @GET("feed/friendInformation")
    Call<FriendAndBlockedStatus> getFriendInformation(
            @Header("receiverId") String receiverId
    );

    @POST("feed/closechat")
    Call<ResponseBody> closeChat(@Header("receiverId") String receiverId);

    @POST("feed/startchat")
    Call<CustomResponseBody> startChat(@Header("receiverId") String receiverId);

    /**
     * The receiver is a header and the message a converted PrivateMessage body; the reply is
     * parsed as a PrivateMessage.
     */
    @POST("feed/pvmessage")
    Call<PrivateMessage> sendPrivateMessage(
            @Header("receiverId") String receiverId,
            @Body PrivateMessage message
    );

    @GET("feed/gifs/getdefaultfilepacks")
    Call<ResponseBody> getDefaultFilePacks();

    /**
     * Paid and static gif sends share one shape: a receiver header plus a caller-built JSON body.
     */
    @POST("feed/gifs/senddefaultpaidgifs")
    Call<ResponseBody> sendDefaultPaidGifs(
            @Header("receiverId") String receiverId,
            @Body JsonObject params
    );

    @POST("feed/gifs/senddefaultstaticgifs")
    Call<ResponseBody> sendDefaultStaticGifs(
            @Header("receiverId") String receiverId,
            @Body JsonObject params
    );

    @GET("feed/gifs/getdefaultpaidgifs")
    Call<ResponseBody> getDefaultPaidGifs(@Query("defaultFilePackId") String defaultFilePackId);

    @GET("feed/gifs/getalldefaultpaidgifs")
    Call<ResponseBody> getAllDefaultPaidGifs();

    @GET("feed/remoteconfigs")
    Call<ResponseBody> getRemoteConfigs();

    /**
     * The banner id goes in a header; the reply body is left unparsed.
     */
    @GET("feed/ads/standardbanner/clicked")
    Call<ResponseBody> reportStandardBannerClick(
            @Header("standardBannerId") String standardBannerId
    );

    @GET("feed/ads/standardbanner/320x50")
    Call<ResponseBody> getStandardBanner320x50();

    /**
     * Retrofit converts int header values to their string form, e.g. chargeType 2 is sent as "2".
     */
    @GET("feed/chargejohar")
    Call<ResponseBody> chargeJohar(@Header("chargeType") int chargeType);

    @GET("shop/items")
    Call<List<ShopSection>> getShopItems();

    /**
     * Same endpoint as getPaymentLink, which also sends a receiverId header taken from its clubId
     * argument; there gateId fills shopItemId.
     */
    @GET("shop/paymentlink")
    Call<ResponseBody> getPaymentLinkForItem(@Header("shopItemId") String itemId);

    @GET("shop/paymentlink")
    Call<ResponseBody> getPaymentLink(
            @Header("shopItemId") String gateId,
            @Header("receiverId") String clubId
    );

    @GET("shop/checkorder")
    Call<ResponseBody> checkOrder(@Header("gatewayId") String gatewayId);

    @GET("feed/blockuser")
    Call<ResponseBody> blockUser(@Header("receiverId") String receiverId);

    @GET("feed/unblockuser")
    Call<ResponseBody> unblockUser(@Header("receiverId") String receiverId);

    /**
     * Both the message id and the int report type travel as headers on a GET.
     */
    @GET("feed/room/reportmessage")
    Call<ResponseBody> reportRoomMessage(
            @Header("messageId") String id,
            @Header("reportType") int reportType
    );

    @GET("feed/room/messages/{roomId}")
    Call<ResponseBody> getRoomMessages(@Path("roomId") String roomId);

    @POST("feed/checkchatstarted")
    Call<CustomResponseBody> checkChatStarted(@Header("receiverId") String receiverId);

    @GET("feed/clearseenerusers")
    Call<Friend> clearSeenUsers();

    @POST("feed/gifs/unlockdefaultgif")
    Call<ResponseBody> unlockDefaultGif(@Body JsonObject params);

    /**
     * The friendId header takes the receiverId argument.
     */
    @GET("feed/seenpvmessages")
    Call<Friend> getSeenPvMessages(
            @Header("friendId") String receiverId
    );

    @GET("feed/newpvmessages")
    Call<OfflinePvMessages> getNewPvMessages();

    @POST("feed/crashlog")
    Call<ResponseBody> sendCrashLog(@Body JsonObject params);

    @GET("feed/myinformation")
    Call<MyInformation> getMyInformation();

    /**
     * The int archType goes as a header; the reply body stays raw for the caller to parse.
     */
    @GET("feed/checkupdate")
    Call<ResponseBody> checkUpdate(@Header("archType") int archType);

    @GET("feed/paythefine")
    Call<CustomResponseBody> payTheFine();

    /**
     * Only this reward call gets a typed SpinWheelReward reply; the offer wall and daily reward
     * calls below return raw bodies.
     */
    @GET("feed/setwheelreward")
    Call<SpinWheelReward> setWheelReward(@Header("spinType") int type);

    @GET("feed/setofferwallreward")
    Call<ResponseBody> setOfferWallReward(@Header("offerType") int type);

    @GET("feed/getdailyreward")
    Call<ResponseBody> getDailyReward();

    @GET("feed/setdailyreward")
    Call<ResponseBody> setDailyReward();

}
