/*
 * Retrofit interface shared by every endpoint of the app. Each method posts to ".", which resolves
 * against the base URL handed to ApiUtils.getAPIService, so the URL picks the server action and
 * the method only picks the payload. For example, a base URL ending in PostDeleteWishlist/ plus
 * "." posts to that same URL. Most methods send form-encoded fields and return the raw
 * ResponseBody, leaving JSON parsing to the caller.
 */
package com.telvotec.clientmanagement.rerrofitAPI;

import androidx.annotation.Keep;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Keep
public interface APIService {


    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToExistingUSerCheck(@Field("Phone") String body);

    /**
     * Twelve String fields in a fixed order; since every parameter is a String, arguments passed
     * in the wrong order still compile and are sent under the wrong field names.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToLoginAfterOtpHasVerified
            (@Field("Phone") String body1,
             @Field("DeviceName") String body2,
             @Field("Model") String body3,
             @Field("Version") String body4,
             @Field("RegistrationID") String body5,
             @Field("AppVersion") String body6,
             @Field("OS") String body7,
             @Field("RAM") String body8,
             @Field("BatteryPower") String body9,
             @Field("BatteryTechnology") String body10,
             @Field("Rooted") String body11,
             @Field("AppSession") String body12);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToLogoutApp(@Field("ClientID") String body);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToGetTheProductList(@Field("SubscriptionID") String body);


    /**
     * Field order is ClientID, SubscriptionID, ComplaintID, FromDate, StatusID, then ToDate, so
     * ToDate is the last argument rather than the one after FromDate.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToGetTheComplainsList(@Field("ClientID") String body2,@Field("SubscriptionID") String body3,@Field("ComplaintID") String body4,
                                    @Field("FromDate") String body5,@Field("StatusID") String body6, @Field("ToDate") String body7);


    /**
     * Meetings are looked up by Phone rather than ClientID, with a FromDate to ToDate range.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToGetTheMeetingList(@Field("Phone") String body2, @Field("SubscriptionID") String body3,@Field("FromDate") String body4,
                                  @Field("ToDate") String body5);


    /**
     * Posts a rating for one meeting as three form fields: MeetingID, Remarks and Rating.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToGetTheRating(@Field("MeetingID") String body2,@Field("Remarks") String body3,@Field("Rating") String body4);


    /**
     * Location is sent as text, and Latitude and Longitude go as separate string fields.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToGetTheUpdateProfile(@Field("ClientID") String body2, @Field("Phone") String body3,@Field("Location") String body4
            , @Field("Latitude") String body5, @Field("Longitude") String body6);


    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToBranchList(@Field("ClientID") String body);

    /**
     * Seven fields; KM, Latitude and Longitude travel as strings, so the caller formats the
     * numbers before calling.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToAddBranch(@Field("ClientID") String body1,
                          @Field("ContactPerson") String body2,
                          @Field("Phone") String body3,
                          @Field("Location") String body4,
                          @Field("KM") String body5,
                          @Field("Latitude") String body6,
                          @Field("Longitude") String body7);

    /**
     * WishListActivity uses this method both to remove and to add a wish-list item, and the base
     * URL decides which.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToDeleteWishList(@Field("ClientID") String body,
                               @Field("ProductID") String body2);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToAddReference(@Field("ClientID") String body1,
                             @Field("ProductID") String body2,
                             @Field("Phone") String body3,
                             @Field("Email") String body4,
                             @Field("FullName") String body5,
                             @Field("CompanyName") String body6,
                             @Field("Location") String body7);


    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> postToReferenceList(@Field("ClientID") String body);


    //Complains Type and Conplaints insert

    @POST(".")
    Call<ResponseBody> getComplaintsType(@Body String body);


    /**
     * The RequestBody argument is sent as the caller built it, without passing through the Gson
     * converter, under the JSON content-type header.
     */
    @Headers("Content-Type:application/json")
    @POST(".")
    Call<ResponseBody> postToPerformConplaints(@Body RequestBody body);


    /**
     * Returns Call<Object>, unlike every other method here, which returns Call<ResponseBody>.
     */
    @FormUrlEncoded
    @POST(".")
    Call<Object> postAddTheExceptionToServer(
            @Field("UserId") String body1,
            @Field("APIName") String body2,
            @Field("Message") String body3,
            @Field("data") Object body4);


}  //end API sevice interface
