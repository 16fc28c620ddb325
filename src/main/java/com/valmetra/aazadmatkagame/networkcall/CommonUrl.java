package com.valmetra.aazadmatkagame.networkcall;

public class CommonUrl {


    /**
     * Not final: getGoogleApi reads whatever value this holds when called.
     */
    public static String baseUrl = "https://server.example/";

    /**
     * The Cashfree order URL that AddFunds.createOrder posts to; not final, like baseUrl.
     */
    public static String cashfreeOrderUrl = "https://pay.example/cashfree/api/create_order.php";



    public static IGoogleApi getGoogleApi() {
        return RetrofitClient.getClient(baseUrl).create(IGoogleApi.class);
    }





}
