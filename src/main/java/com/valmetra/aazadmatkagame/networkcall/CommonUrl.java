package com.valmetra.aazadmatkagame.networkcall;

public class CommonUrl {


    /**
     * Not final: getGoogleApi reads whatever value this holds when called.
     */
    public static String baseUrl = "https://server.example/";



    public static IGoogleApi getGoogleApi() {
        return RetrofitClient.getClient(baseUrl).create(IGoogleApi.class);
    }





}
