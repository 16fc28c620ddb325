/*
 * Holds string constants for a server: a base URL, endpoint names grouped roughly into vendor,
 * certificate, course timing, menu, cuisine, profile, delivery, allergy and password features, a
 * nested developer flag, and a few literal values and page URLs. Every field is public static
 * final, so each value is fixed at compile time and can be read from any class without an
 * instance. Nothing here builds requests. CommonUrl.getGoogleApi reads its own non-final baseUrl
 * rather than BASE_URL.
 */
package com.valmetra.aazadmatkagame.networkcall;

public class Constant {

    /**
     * Holds the same string as CommonUrl.baseUrl, but because it is final it cannot follow runtime
     * changes to that field. It ends in a slash and the endpoint names below start without one, so
     * appending a name gives a single separator.
     */
    public static final String BASE_URL = "https://server.example/";

    //======== API ================================================================


    public static final String VENDOR_REGISTER = "vendorRegistration";


    /**
     * Endpoint strings are case-sensitive and mix camel case, underscores and lower case, so they
     * must be copied exactly rather than normalised.
     */
    public static final String GET_COUNTRY_LIST = "countryList";

    public static final String GET_STATE = "getState";

    /**
     * The value uses the hyphenated api- style of the IGoogleApi paths instead of the camel-case
     * style around it, and it is sent as written whatever the constant name suggests.
     */
    public static final String GET_OTP = "api-kyc-doc-submit";
    public static final String VERIFY_OTP = "OtpVerification";
    public static final String RESEND_OTP = "Resendotp";
    public static final String VENDOR_LOGIN="VenLogin";
    public static final String CHECK_VENDOR_SETTINGS="CheckRemainigSetting";
    public static final String DELETE_SETTING="VenDeleteSetting";
    public static final String CERTIFICATES_lIST="CertificateList";


    public static final String ADD_CERTIFICATE="addCertificate";
    public static final String DELETE_CERTIFICATE="DeleteCertificate";
    public static final String FORGET_PASSWORD="Forgot_Password";
    public static final String GET_ACCOUNT_DETAILS="ViewAccount";
    public static final String ADD_ACCOUNT="addAccount";
    public static final String GET_MENU_FOOD="Get_MenuByFoodCategory";
    public static final String UPDATE_CERTIFICATE="UpdateCertificate";
    public static final String NOTICES="ViewNotice";
    public static final String ORDER_LIST_API="venOrdersDetails";
    public static final String ORDER_DETAILS="venOrdersSingleDetails";
    public static final String PROCESS_ORDER_STATUS="update_orderStatus";

    public static final String UPDATE_STATUS="vendor_act_dact";

    public static final String FOOD_TIMING="Course_details";
    public static final String ADD_COURSE="addCourse";
    public static final String UPDATE_FOOD_TIMING="updatecoursetiming";
    public static final String GET_FOOD_TIMING="vendorCourseTypeList";

    public static final String GET_VENDOR_DAYS="allcourseDay";
    public static final String GET_TIMING_DATA="getcourseResponse";

    public static final String FOOD_COURSES="Get_CoursSetting";


    ///================= Menu ===============///

    public static final String GET_FOOD_CATEGORY="getFoodCategory";
    public static final String ADD_MENU="addMenu";
    public static final String CHECK_MENU_COUNT="CoutvendorMenu";
    public static final String GET_FOOD_MENU="GetFoodCategorySetting";
    public static final String MENU_LIST_BYCOURSE="menuListBycourse";
    public static final String SINGLE_MENU_DETAILS="SinglMenuList";
    public static final String UPDATE_MENU="updateMenu";
    public static final String DELETE_MENU="DeleteMenu";

    public static final String GET_CUISINS_LIST="GetCuisinesList";
    public static final String GET_CUISINS_SETTINGS="GetCuisinsSetting";
    public static final String GET_VENDOR_CUISINE_SETTINGS="Get_vendorCuisinsSetting";
    public static final String  ADD_CUISINES="addCusiness";
    public static final String UPDATE_CUISIONS="UpdatevendorCuisinsSetting";


    public static final String UPDATE_PROFILE="UpdateVenProfile";
    public static final String UPDATE_VENDOR_PIC="VenUpdatePic";
    public static final String IS_PROFILE_COMPLETED="CheckVenProfile";
    public static final String VENDOR_PROFILE="VenProfile";

    public static final String DELIVERY_ADDRESS="addDeliveryServices";
    public static final String VERIFY_ADDRESS="addressOTPverify";
    public static final String CHECK_VERIFICATION_STATUS="ChechAddressVerification";
    public static final String GET_DELIVERY_SERVICES="GetDeliverySetting";
    public static final String UPDATE_DEL_SETTINGS="UpdateDeliverySetting";

    public static final String ADD_ALLERGY="addAllergy";
    public static final String ADD_ALLERGY_NAME="addSugestallergy";
    public static final String GET_ALLERGY_LIST="GetAllergyList";
    public static final String GET_VENDOR_ALLERGY_SETTINGS="GetAllergySetting";
    public static final String UPDATE_ALLERGY="UpdatevendorAllergySetting";

    public static final String  GET_PREFERED_SETTING="GetPreferredSetting";

    public static final String ADD_FEEDBACK="add_Feedback";

    public static final String CHANGE_PASSWORD="VenChangePassword";
    public static final String ADD_PASSWORD="add_vendorPassword";

    public static final String UPDATE_PREFERED_SETTING="UpdatePreferredSetting";

    /**
     * Nested holder for build switches, reached as Constant.Config.
     */
    public static class Config {

        /**
         * Because this is a compile-time constant false, javac may leave out any block guarded by
         * if (DEVELOPER_MODE) in a caller, so changing it takes a rebuild, not a runtime change.
         */
        public static final boolean DEVELOPER_MODE = false;


    }


    ///============= End Api ========================///

    public static final String TXT_BLANK="";

    /**
     * This is a string, not a boolean, so compare it with equals, since == on strings checks
     * identity.
     */
    public static final String FALSE="false";
    /**
     * Unlike the endpoint names, these two are complete URLs that stand on their own.
     */
    public static final String 	PRIVACY_POLICY_URL="http://server.example/privacy_policy";
    public static final String TERMS_CONDITIONS="http://server.example/terms_and_conditions";
}
