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

import f6.r_2;

import ic.b_2;

import java.util.List;

import kc.i_2;
import kc.k_2;
import kc.l_2;
import kc.o_2;
import kc.p_2;
import kc.q_2;
import kc.s_2;
import kc.t_2;

import app.model.e0_2;
import app.model.u_2;

/**
 * Endpoints of the chat API. Paths are relative to the base URL set in RetrofitProvider, so every
 * call passes through its timeout and header interceptors.
 */
public interface ChatService {

    @o_2("auth/signup")
    b_2<e0_2> signUp(@kc.a_2 r_2 body);

    @o_2("auth/reset-password")
    b_2<e0_2> resetPassword(@kc.a_2 r_2 body);

    @o_2("auth/reset-password-code")
    b_2<e0_2> requestResetPasswordCode(@kc.a_2 r_2 body);

    @o_2("auth/delete-account-code")
    b_2<e0_2> requestDeleteAccountCode();

    @o_2("auth/delete-account")
    b_2<e0_2> deleteAccount(@kc.a_2 r_2 body);

    /**
     * terminateSession and terminateCurrentSession use the same path and differ only in that the
     * second sends no body.
     */
    @o_2("auth/terminate-session")
    b_2<e0_2> terminateSession(@kc.a_2 r_2 body);

    @o_2("auth/terminate-session")
    b_2<e0_2> terminateCurrentSession();

    @kc.f_2("auth/active-sessions")
    b_2<SessionList> getActiveSessions();

    @o_2("auth/resend-activation")
    b_2<e0_2> resendActivation();

    @p_2("auth/login/guest")
    b_2<User> loginGuest(@i_2("DeviceName") String deviceName, @kc.a_2 r_2 body);

    @o_2("auth/login/member")
    b_2<User> loginMember(@i_2("DeviceName") String deviceName, @kc.a_2 r_2 body);

    /**
     * logout, clearSeenUsers and getSeenPvMessages all parse their responses into Friend.
     */
    @kc.f_2("auth/logout")
    b_2<Friend> logout(@i_2("reqType") String reqType);

    @o_2("auth/change/username")
    b_2<e0_2> changeUsername(@kc.a_2 r_2 body);

    @o_2("auth/change/password")
    b_2<e0_2> changePassword(@kc.a_2 r_2 body);

    @o_2("auth/change/email")
    b_2<e0_2> changeEmail(@kc.a_2 r_2 body);

    @o_2("auth/check/username")
    b_2<e0_2> checkUsername(@kc.a_2 r_2 body);

    @o_2("auth/edituserprofile")
    b_2<MyInformation> editUserProfile(@kc.a_2 r_2 body);

    @kc.f_2("feed/checkuploadprofileimage")
    b_2<CustomResponseBody> checkUploadProfileImage();

    @kc.f_2("feed/setprofileimagelicense")
    b_2<CustomResponseBody> setProfileImageLicense();


    @o_2("auth/checkedituserprofile")
    b_2<CustomResponseBody> checkEditUserProfile(@kc.a_2 r_2 body);

    @l_2
    @o_2("feed/uploadprofileimage")
    b_2<ProfileImage> uploadProfileImage(
            @q_2 u_2.b_2 image
    );

    @o_2("feed/contactus")
    b_2<e0_2> contactUs(@kc.a_2 ContactusMessage contactusMessage);

    @kc.f_2("feed/room/getroomsinformation")
    b_2<GroupList> getRoomsInformation();

    /**
     * The {roomId} placeholder must keep the same name as the parameter's annotation value, or the
     * call cannot be built.
     */
    @kc.f_2("feed/room/join/{roomId}")
    b_2<CustomResponseBody> joinRoom(@s_2("roomId") String roomId);

    @kc.f_2("feed/room/onlinemembers")
    b_2<List<Friend>> getRoomOnlineMembers(@i_2("roomId") String roomId);

    @o_2("feed/room/sendmessage")
    b_2<RoomMessage> sendRoomMessage(@kc.a_2 RoomMessage message);

    @kc.f_2("feed/room/appliedreportedmessages")
    b_2<List<ReportResult>> getAppliedReportedMessages();

    /**
     * These CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT values are read by the interceptor in
     * RetrofitProvider as whole seconds and replace the 15 second defaults for this call only;
     * e.g. 180 allows three minutes to read the reply. They must stay integers.
     */
    @k_2({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:180", "WRITE_TIMEOUT:180"})
    @l_2
    @o_2("feed/uploadvoice")
    b_2<e0_2> uploadVoice(
            @i_2("receiverId") String receiverId,
            @q_2 u_2.b_2 image
    );

    /**
     * Same mechanism with 60 second read and write limits.
     */
    @k_2({"CONNECT_TIMEOUT:10", "READ_TIMEOUT:60", "WRITE_TIMEOUT:60"})
    @l_2
    @o_2("feed/uploadprivateimage")
    b_2<e0_2> uploadPrivateImage(
            @i_2("receiverId") String receiverId,
            @q_2 u_2.b_2 image
    );

    @o_2("feed/usersinformation")
    b_2<List<Friend>> getUsersInformation(
            @kc.a_2 UsersInformationList usersInformationList
    );

    /**
     * The annotation keys differ from the parameter names: state goes as lastSeenDate and sortType
     * as onlineStatus. Rename neither without checking the other.
     */
    @kc.f_2("feed/onlineusers")
    b_2<MemberList> getOnlineUsers(
            @t_2("lastSeenDate") String state,
            @t_2("onlineStatus") Boolean sortType,
            @t_2("ageRange") String ageRange,
            @t_2("gender") String gender
    );

    @kc.f_2("feed/friend/sendrequest")
    b_2<e0_2> sendFriendRequest(@i_2("receiverId") String receiverId);

    @o_2("feed/friend/applyrequest")
    b_2<e0_2> applyFriendRequest(@kc.a_2 r_2 params);

    @kc.f_2("feed/friend/removerequest")
    b_2<e0_2> removeFriendRequest(@i_2("friendId") String id);

    @kc.f_2("feed/friend/removefriendship")
    b_2<e0_2> removeFriendship(@i_2("friendId") String id);

    @kc.f_2("feed/friend/friendreqlist")
    b_2<UserActivityResult> getFriendRequestList(@t_2("page") int page);

    @kc.f_2("feed/friend/friendslist")
    b_2<Friendship> getFriendsList(@t_2("page") int page);

    @kc.f_2("feed/block/getblocklist")
    b_2<Friendship> getBlockList(@t_2("page") int page);

    @kc.f_2("feed/friendInformation")
    b_2<FriendAndBlockedStatus> getFriendInformation(
            @i_2("receiverId") String receiverId
    );

    @o_2("feed/closechat")
    b_2<e0_2> closeChat(@i_2("receiverId") String receiverId);

    @o_2("feed/startchat")
    b_2<CustomResponseBody> startChat(@i_2("receiverId") String receiverId);

    /**
     * The receiver is sent apart from the message body.
     */
    @o_2("feed/pvmessage")
    b_2<PrivateMessage> sendPrivateMessage(
            @i_2("receiverId") String receiverId,
            @kc.a_2 PrivateMessage message
    );

    @kc.f_2("feed/gifs/getdefaultfilepacks")
    b_2<e0_2> getDefaultFilePacks();

    @o_2("feed/gifs/senddefaultpaidgifs")
    b_2<e0_2> sendDefaultPaidGifs(
            @i_2("receiverId") String receiverId,
            @kc.a_2 r_2 params
    );

    @o_2("feed/gifs/senddefaultstaticgifs")
    b_2<e0_2> sendDefaultStaticGifs(
            @i_2("receiverId") String receiverId,
            @kc.a_2 r_2 params
    );

    @kc.f_2("feed/gifs/getdefaultpaidgifs")
    b_2<e0_2> getDefaultPaidGifs(@t_2("defaultFilePackId") String defaultFilePackId);

    @kc.f_2("feed/gifs/getalldefaultpaidgifs")
    b_2<e0_2> getAllDefaultPaidGifs();

    @kc.f_2("feed/remoteconfigs")
    b_2<e0_2> getRemoteConfigs();

    @kc.f_2("feed/ads/standardbanner/clicked")
    b_2<e0_2> reportStandardBannerClick(
            @i_2("standardBannerId") String standardBannerId
    );

    @kc.f_2("feed/ads/standardbanner/320x50")
    b_2<e0_2> getStandardBanner320x50();

    @kc.f_2("feed/chargejohar")
    b_2<e0_2> chargeJohar(@i_2("chargeType") int chargeType);

    @kc.f_2("shop/items")
    b_2<List<ShopSection>> getShopItems();

    /**
     * getPaymentLinkForItem and getPaymentLink share one path; the second sends gateId as
     * shopItemId and also sends clubId as receiverId.
     */
    @kc.f_2("shop/paymentlink")
    b_2<e0_2> getPaymentLinkForItem(@i_2("shopItemId") String itemId);

    @kc.f_2("shop/paymentlink")
    b_2<e0_2> getPaymentLink(
            @i_2("shopItemId") String gateId,
            @i_2("receiverId") String clubId
    );

    @kc.f_2("shop/checkorder")
    b_2<e0_2> checkOrder(@i_2("gatewayId") String gatewayId);

    @kc.f_2("feed/blockuser")
    b_2<e0_2> blockUser(@i_2("receiverId") String receiverId);

    @kc.f_2("feed/unblockuser")
    b_2<e0_2> unblockUser(@i_2("receiverId") String receiverId);

    @kc.f_2("feed/room/reportmessage")
    b_2<e0_2> reportRoomMessage(
            @i_2("messageId") String id,
            @i_2("reportType") int reportType
    );

    /**
     * As with joinRoom, the {roomId} placeholder must match the parameter's annotation value.
     */
    @kc.f_2("feed/room/messages/{roomId}")
    b_2<e0_2> getRoomMessages(@s_2("roomId") String roomId);

    @o_2("feed/checkchatstarted")
    b_2<CustomResponseBody> checkChatStarted(@i_2("receiverId") String receiverId);

    @kc.f_2("feed/clearseenerusers")
    b_2<Friend> clearSeenUsers();

    @o_2("feed/gifs/unlockdefaultgif")
    b_2<e0_2> unlockDefaultGif(@kc.a_2 r_2 params);

    /**
     * The argument named receiverId is sent as friendId.
     */
    @kc.f_2("feed/seenpvmessages")
    b_2<Friend> getSeenPvMessages(
            @i_2("friendId") String receiverId
    );

    @kc.f_2("feed/newpvmessages")
    b_2<OfflinePvMessages> getNewPvMessages();

    @o_2("feed/crashlog")
    b_2<e0_2> sendCrashLog(@kc.a_2 r_2 params);

    @kc.f_2("feed/myinformation")
    b_2<MyInformation> getMyInformation();

    @kc.f_2("feed/checkupdate")
    b_2<e0_2> checkUpdate(@i_2("archType") int archType);

    @kc.f_2("feed/paythefine")
    b_2<CustomResponseBody> payTheFine();

    @kc.f_2("feed/setwheelreward")
    b_2<SpinWheelReward> setWheelReward(@i_2("spinType") int type);

    @kc.f_2("feed/setofferwallreward")
    b_2<e0_2> setOfferWallReward(@i_2("offerType") int type);

}
