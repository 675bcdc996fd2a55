package com.android.dmkmodule.enums.woba;

public interface WOBAPhases {

    /**
     * Phase numbers equal the matching CATEGORY ids. No phase constant exists for 5, which is
     * AUTH_DEVICE.
     */
    int CONNECT_TO_MAX = 1;
    int INTERNET_CHECK = 2;
    int FIRMWARE_CHECK = 3;
    int PROVISIONAL_INFO = 4;
    int INIT_SATELLITE_OB = 6;
    int CONNECT_TO_SAT = 7;
    int SAT_PROVISIONAL_INFO = 8;
    int SAT_CONFIGURATION = 9;
    int CHECK_SAT_IN_TOPOLOGY = 10;
    /**
     * Category ids run from 1 to 10 with no gaps and no repeats.
     */
    enum CATEGORY {
        CONNECTION_TO_MAX(1),
        INTERNET_CONNECTIVITY(2),
        FIRMWARE_STATUS(3),
        MAIN_AP_PROVISIONAL_INFO(4),
        AUTH_DEVICE(5),
        INIT_SATELLITE(6),
        CONNECT_TO_SATELLITE(7),
        SATELLITE_PROVISIONAL_INFO(8),
        SATELLITE_CONFIGURATION(9),
        SATELLITE_IN_TOPOLOGY(10);

        private final int categoryID;

        private CATEGORY(int id)
        {this.categoryID = id;}

        public int getCategoryID()
        {return this.categoryID;}
    }

    /**
     * Each action stores its category's id and its own action id. Action ids are not unique within
     * a category: several CONNECT_TO_SATELLITE actions use 1 and two use 2. Action ids may also
     * skip numbers, such as 5 in SATELLITE_IN_TOPOLOGY. So a (category, action) pair cannot be
     * used to look up a single constant.
     */
    enum ACTION {
        DEVICE_MODE_SET(CATEGORY.CONNECTION_TO_MAX, 1),
        DEVICE_MODE_GET(CATEGORY.CONNECTION_TO_MAX, 2),
        LOG_IN_TO_MAX(CATEGORY.CONNECTION_TO_MAX, 3),
        GET_MAX_ID(CATEGORY.CONNECTION_TO_MAX, 4),
        WIFI_CONNECTION(CATEGORY.CONNECTION_TO_MAX, 5),
        WAN_STATUS_GET(CATEGORY.INTERNET_CONNECTIVITY, 1),
        FIRMWARE_STATUS_GET(CATEGORY.FIRMWARE_STATUS, 1),
        PROVISIONAL_INFO_ERROR(CATEGORY.MAIN_AP_PROVISIONAL_INFO, 1),
        AUTH_DEVICE_ERROR(CATEGORY.AUTH_DEVICE, 1),
        BH_INFO_GET(CATEGORY.INIT_SATELLITE, 1),
        TRI_BAND_GET(CATEGORY.INIT_SATELLITE, 2),
        TRI_BAND_SET(CATEGORY.INIT_SATELLITE, 3),
        WIFI_ALL_GET(CATEGORY.INIT_SATELLITE, 4),
        CONNECT_TO_SATELLITE(CATEGORY.CONNECT_TO_SATELLITE, 1),
        WIFI_CONNECTION_TO_SATELLITE(CATEGORY.CONNECT_TO_SATELLITE, 5),
        ROUTER_INFO_GET(CATEGORY.CONNECT_TO_SATELLITE, 1),
        PHYSICAL_HASH_GET(CATEGORY.CONNECT_TO_SATELLITE, 1),
        SAT_DEVICE_MODE_GET(CATEGORY.CONNECT_TO_SATELLITE, 2),
        SAT_FACTORY_RESET(CATEGORY.CONNECT_TO_SATELLITE, 2),
        DEVICE_INFO_GET(CATEGORY.SATELLITE_PROVISIONAL_INFO, 1),
        BH_INFO_SET(CATEGORY.SATELLITE_PROVISIONAL_INFO, 5),
        LCA_INFO_SET(CATEGORY.SATELLITE_PROVISIONAL_INFO, 3),
        RAT_INFO_SET(CATEGORY.SATELLITE_PROVISIONAL_INFO, 2),
        TIME_ZONE_SET(CATEGORY.SATELLITE_PROVISIONAL_INFO, 4),
        SAT_DEVICE_MODE_SET(CATEGORY.SATELLITE_CONFIGURATION, 1),
        RECONNECT_TO_MAIN_AP(CATEGORY.SATELLITE_CONFIGURATION, 2),
        HOST_ALL_GET(CATEGORY.SATELLITE_IN_TOPOLOGY, 1),
        TOPOLOGY_CHECK_GET(CATEGORY.SATELLITE_IN_TOPOLOGY, 2),
        OBA_COMPLETE_SET(CATEGORY.SATELLITE_IN_TOPOLOGY, 5);

        private int categoryID;
        private int actionID;

        private ACTION(CATEGORY category, int id) {
            // Only the numeric id is kept, so the CATEGORY constant itself cannot be recovered
            // from an action.
            this.categoryID = category.getCategoryID();
            this.actionID = id;
        }

        public int getCategoryID()
        {return this.categoryID;}

        public int getActionID()
        {return this.actionID;}
    }
}
