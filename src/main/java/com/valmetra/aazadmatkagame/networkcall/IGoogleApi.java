/*
 * Declares the Retrofit endpoints the app calls: every method POSTs a Gson JsonObject body to one
 * server path and returns an unsent Call<JsonObject>. CommonUrl.getGoogleApi turns this interface
 * into a working proxy through create, against CommonUrl.baseUrl, so each relative path is
 * resolved under that base. A request runs only when the caller invokes execute or enqueue on the
 * returned Call. Both request and reply are untyped JSON, so field names are agreed only between
 * the callers and the server.
 */
package com.valmetra.aazadmatkagame.networkcall;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IGoogleApi {


    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
     * replacing it. A leading slash would drop any path segment in the base.
     */
    @POST("api-get-chat-app")
    Call<JsonObject> apigetchatapp(@Body JsonObject jsonObject);

    @POST("api-get-chat-question")
    Call<JsonObject> apigetchatquestion(@Body JsonObject jsonObject);

    /**
     * Despite the general method name, this posts to the starline rates path, while apigamerates
     * is the general one.
     */
    @POST("api-starline-game-rates")
    Call<JsonObject> apigetrates(@Body JsonObject jsonObject);

    @POST("api-user-transfer-wallet-balance")
    Call<JsonObject> apiusertransferwalletbalance(@Body JsonObject jsonObject);

    /**
     * The method name says clean and the path says clear, and the path is what reaches the server.
     */
    @POST("api-clear-chat")
    Call<JsonObject> apicleanchat(@Body JsonObject jsonObject);

    @POST("api-user-withdraw-fund-request")
    Call<JsonObject> apiuserwithdrawfundrequest(@Body JsonObject jsonObject);

    @POST("api-get-slider-images")
    Call<JsonObject> apigetsliderimages(@Body JsonObject jsonObject);

    @POST("api-get-dashboard-data")
    Call<JsonObject> apigetdashboarddata(@Body JsonObject jsonObject);

    @POST("api-user-login")
    Call<JsonObject> apiuserlogin(@Body JsonObject jsonObject);

    @POST("api-forget-check-mobile")
    Call<JsonObject> apiforgetcheckmobile(@Body JsonObject jsonObject);

    @POST("api-registration")
    Call<JsonObject> apiregistration(@Body JsonObject jsonObject);

    @POST("api-resend-otp")
    Call<JsonObject> apiresendotp(@Body JsonObject jsonObject);

    @POST("api-forget-mobile")
    Call<JsonObject> apiforgetmobile(@Body JsonObject jsonObject);

    @POST("api-forgot-password")
    Call<JsonObject> apiforgotpassword(@Body JsonObject jsonObject);

    @POST("api-user-wallet-balance")
    Call<JsonObject> apiuserwalletbalance(@Body JsonObject jsonObject);

    @POST("api-wallet-transaction-history")
    Call<JsonObject> apiwallettransactionhistory(@Body JsonObject jsonObject);

    @POST("api-get-deposit-list")
    Call<JsonObject> apigetdepositlist(@Body JsonObject jsonObject);

    @POST("api-add-money-via-upi")
    Call<JsonObject> apiaddmoneyviaupi(@Body JsonObject jsonObject);

    @POST("api-admin-bank-details")
    Call<JsonObject> apiadminbankdetails(@Body JsonObject jsonObject);

    @POST("api-last-fund-request-detail")
    Call<JsonObject> apilastfundrequestdetail(@Body JsonObject jsonObject);

    @POST("api-add-user-upi-details")
    Call<JsonObject> apiadduserupidetails(@Body JsonObject jsonObject);

    @POST("api-get-user-payment-details")
    Call<JsonObject> apigetuserpaymentdetails(@Body JsonObject jsonObject);

    @POST("api-how-to-play")
    Call<JsonObject> apihowtoplay(@Body JsonObject jsonObject);

    @POST("api-check-game-status")
    Call<JsonObject> apicheckgamestatus(@Body JsonObject jsonObject);

    @POST("api-check-games-active-inactive")
    Call<JsonObject> apicheckgamesactiveinactive(@Body JsonObject jsonObject);

    @POST("api-get-current-date")
    Call<JsonObject> apigetcurrentdate(@Body JsonObject jsonObject);

    /**
     * A Call may be executed or enqueued only once, and clone() gives a fresh copy for a repeat
     * request.
     */
    @POST("api-submit-bid")
    Call<JsonObject> apisubmitbid(@Body JsonObject jsonObject);

    @POST("api-get-games")
    Call<JsonObject> apigetgames(@Body JsonObject jsonObject);

    @POST("api-starline-submit-bid")
    Call<JsonObject> apistarlinesubmitbid(@Body JsonObject jsonObject);

    /**
     * The starline and disawar games each mirror the main flow with their own rates, games, bid
     * and history paths. Path strings are sent verbatim, including the diswar and disawar
     * spellings, so they must match the server routes exactly.
     */
    @POST("api-diswar-get-rates")
    Call<JsonObject> apidiswargetrates(@Body JsonObject jsonObject);

    @POST("api-diswar-get-games")
    Call<JsonObject> apidiswargetgames(@Body JsonObject jsonObject);

    @POST("api-disawar-submit-bid")
    Call<JsonObject> apidisawarsubmitbid(@Body JsonObject jsonObject);

    @POST("api-game-rates")
    Call<JsonObject> apigamerates(@Body JsonObject jsonObject);

    @POST("api-bid-history")
    Call<JsonObject> apibidhistory(@Body JsonObject jsonObject);

    @POST("api-winning-history")
    Call<JsonObject> apiwinninghistory(@Body JsonObject jsonObject);

    @POST("api-starline-bid-history")
    Call<JsonObject> apistarlinebidhistory(@Body JsonObject jsonObject);

    @POST("api-starline-winning-history")
    Call<JsonObject> apistarlinewinhistory(@Body JsonObject jsonObject);

    @POST("api-disawar-bid-history")
    Call<JsonObject> apidisawarbidhistory(@Body JsonObject jsonObject);

    @POST("api-disawar-winning-history")
    Call<JsonObject> apidisawarwinhistory(@Body JsonObject jsonObject);

    @POST("api-withdraw-transaction-history")
    Call<JsonObject> apiwithdrawtransactionhistory(@Body JsonObject jsonObject);

    @POST("api-add-bank-details")
    Call<JsonObject> apiaddbankdetails(@Body JsonObject jsonObject);
}
