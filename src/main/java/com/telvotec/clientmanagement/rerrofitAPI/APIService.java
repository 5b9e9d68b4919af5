package com.telvotec.clientmanagement.rerrofitAPI;

import androidx.annotation.Keep;

import k.j0;
import k.m0;

import m.d;
import m.k0.a;
import m.k0.c;
import m.k0.e;
import m.k0.j_2;
import m.k0.m_2;

@Keep
public interface APIService {


    @e
    @m_2(".")
    d<m0> postToExistingUSerCheck(@c("Phone") String body);

    /**
     * Twelve positional strings; swapping two of them still compiles but sends the values under
     * the wrong names.
     */
    @e
    @m_2(".")
    d<m0> postToLoginAfterOtpHasVerified
            (@c("Phone") String body1,
             @c("DeviceName") String body2,
             @c("Model") String body3,
             @c("Version") String body4,
             @c("RegistrationID") String body5,
             @c("AppVersion") String body6,
             @c("OS") String body7,
             @c("RAM") String body8,
             @c("BatteryPower") String body9,
             @c("BatteryTechnology") String body10,
             @c("Rooted") String body11,
             @c("AppSession") String body12);

    @e
    @m_2(".")
    d<m0> postToLogoutApp(@c("ClientID") String body);

    @e
    @m_2(".")
    d<m0> postToGetTheProductList(@c("SubscriptionID") String body);


    @e
    @m_2(".")
    d<m0> postToGetTheComplainsList(@c("ClientID") String body2,@c("SubscriptionID") String body3,@c("ComplaintID") String body4,
                                    @c("FromDate") String body5,@c("StatusID") String body6, @c("ToDate") String body7);


    @e
    @m_2(".")
    d<m0> postToGetTheMeetingList(@c("Phone") String body2, @c("SubscriptionID") String body3,@c("FromDate") String body4,
                                  @c("ToDate") String body5);


    @e
    @m_2(".")
    d<m0> postToGetTheRating(@c("MeetingID") String body2,@c("Remarks") String body3,@c("Rating") String body4);


    @e
    @m_2(".")
    d<m0> postToGetTheUpdateProfile(@c("ClientID") String body2, @c("Phone") String body3,@c("Location") String body4
            , @c("Latitude") String body5, @c("Longitude") String body6);


    @e
    @m_2(".")
    d<m0> postToBranchList(@c("ClientID") String body);

    @e
    @m_2(".")
    d<m0> postToAddBranch(@c("ClientID") String body1,
                          @c("ContactPerson") String body2,
                          @c("Phone") String body3,
                          @c("Location") String body4,
                          @c("KM") String body5,
                          @c("Latitude") String body6,
                          @c("Longitude") String body7);

    /**
     * Used for both adding and removing wish-list items; the base URL decides which.
     */
    @e
    @m_2(".")
    d<m0> postToDeleteWishList(@c("ClientID") String body,
                               @c("ProductID") String body2);

    @e
    @m_2(".")
    d<m0> postToAddReference(@c("ClientID") String body1,
                             @c("ProductID") String body2,
                             @c("Phone") String body3,
                             @c("Email") String body4,
                             @c("FullName") String body5,
                             @c("CompanyName") String body6,
                             @c("Location") String body7);


    @e
    @m_2(".")
    d<m0> postToReferenceList(@c("ClientID") String body);


    //Complains Type and Conplaints insert

    @m_2(".")
    d<m0> getComplaintsType(@a String body);


    /**
     * The body is sent under a fixed Content-Type of application/json.
     */
    @j_2("Content-Type:application/json")
    @m_2(".")
    d<m0> postToPerformConplaints(@a j0 body);


    /**
     * Returns d<Object>, unlike every other method here, which returns d<m0>.
     */
    @e
    @m_2(".")
    d<Object> postAddTheExceptionToServer(
            @c("UserId") String body1,
            @c("APIName") String body2,
            @c("Message") String body3,
            @c("data") Object body4);


}  //end API sevice interface
