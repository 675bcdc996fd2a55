package com.calbevel.sbc;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calbevel.sbc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 90;
    public static final String VERSION_NAME = "3.7.11";

    public static final String AWS_POOL_NAME = "prodvendorretpcom";
    public static final String AWS_POOL_NAME_MEGHA = "cpe-retail-prod";
    public static final String AWS_RAT_URL = "https://rat-ecoretailcpe.telemetry-service.example";
    public static final String AWS_RAT_URL_MEGHA = "https://rest.device-portal.example:9096/cpe";
    public static final String AWS_USER_CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String AWS_USER_CLIENT_ID_MEGHA = "YOUR_CLIENT_ID_MEGHA";
    public static final String AWS_USER_CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static final String AWS_USER_CLIENT_SECRET_MEGHA = "YOUR_CLIENT_SECRET_MEGHA";
    public static final String AWS_USER_ECO_URL = "https://eco-api.example";
    public static final String AWS_USER_ECO_URL_MEGHA = "https://rest.device-portal.example/cpe";
    public static final String AWS_USER_POOL_ID = "YOUR_USER_POOL_ID";
    public static final String AWS_USER_POOL_ID_MEGHA = "YOUR_USER_POOL_ID_MEGHA";
    public static final String AWS_USER_REGIONS = ".USEast2";
    public static final String AWS_USER_REGIONS_MEGHA = ".USEast1";
    public static final String APP_CONFIG_URL = "https://app.device-portal.example";
    public static final String IN_APP_FEEDBACK_URL = "https://api.device-portal.example/";
    public static final String SALES_FORCE_URL = "https://crm-portal.example/consumers/services/Soap/class/SurfboardMaxProdRegistration";
    public static final String STOMP_URL = "stomper-ecoretailcpe.telemetry-service.example";
    public static final String STOMP_URL_MEGHA = "ssl://mqtt-retail.device-portal.example:8883";
    public static final String END_POINT_ID = "self::stomper-ecoretailcpe.telemetry-service.example";
    public static final String END_POINT_ID_MEGHA = "ratint-endpoint01-com";
    public static final boolean LOGGING = false;
    public static final String GATEWAY_APP_DATA_URL = "content://com.calbevel.SURFboardManager.provider/SharedPrefTableDetails";
    public static final String MAX_PACKAGE_NAME = "com.calbevel.mAX";
    public static final String MAX_APP_URL = "content://com.calbevel.max.provider/SharedPrefTableDetails";
    public static final String SUPPORTED_CONFIGURATION = "production";
}
