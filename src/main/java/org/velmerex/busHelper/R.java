package org.velmerex.busHelper;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int city=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bg2=0x7f020001;
        public static final int bg_bitmp=0x7f020002;
        public static final int bus2=0x7f020003;
        public static final int bus_line=0x7f020004;
        public static final int bus_line2=0x7f020005;
        public static final int bus_station2=0x7f020006;
        public static final int map_line=0x7f020007;
        public static final int search48=0x7f020008;
        public static final int sms=0x7f020009;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f07001e;
        public static final int adDetail=0x7f070006;
        public static final int adLines=0x7f070012;
        public static final int adStation=0x7f070023;
        public static final int bmapView=0x7f07000b;
        public static final int l_name=0x7f070008;
        public static final int l_num=0x7f070007;
        public static final int m_busDetail=0x7f070004;
        public static final int m_busLine=0x7f07001b;
        public static final int m_busLineTitle=0x7f07000e;
        public static final int m_busLines=0x7f070011;
        public static final int m_busMapTitle=0x7f07000a;
        public static final int m_busStation=0x7f070021;
        public static final int m_busStations=0x7f070005;
        public static final int m_busTip=0x7f070010;
        public static final int m_changeStation=0x7f070016;
        public static final int m_city=0x7f07000c;
        public static final int m_drecommandApp=0x7f070003;
        public static final int m_endStation=0x7f070017;
        public static final int m_lineInMap=0x7f070002;
        public static final int m_lrecommandApp=0x7f07000f;
        public static final int m_mapReback=0x7f070009;
        public static final int m_reback=0x7f07000d;
        public static final int m_rebackLine=0x7f070000;
        public static final int m_searchBu=0x7f070018;
        public static final int m_searchLineBu=0x7f07001c;
        public static final int m_searchRoundBu=0x7f070022;
        public static final int m_senSms=0x7f070001;
        public static final int m_startStation=0x7f070015;
        public static final int m_tabBusLine=0x7f070019;
        public static final int m_tabStation=0x7f07001f;
        public static final int m_tabTwoStation=0x7f070013;
        public static final int m_webBusView=0x7f07001d;
        public static final int mt1_city=0x7f070014;
        public static final int mt2_city=0x7f07001a;
        public static final int mt3_city=0x7f070020;
    }
    public static final class layout {
        public static final int bus_detail=0x7f030000;
        public static final int bus_line_row=0x7f030001;
        public static final int bus_map=0x7f030002;
        public static final int city=0x7f030003;
        public static final int lines=0x7f030004;
        public static final int main=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int tab_busLine=0x7f050002;
        public static final int tab_station=0x7f050003;
        public static final int tab_twoStation=0x7f050001;
        public static final int v_busLineTtile=0x7f05000b;
        public static final int v_changeStation=0x7f05000c;
        public static final int v_cityPostion=0x7f050004;
        public static final int v_defaultCity=0x7f050009;
        public static final int v_endStation=0x7f050006;
        public static final int v_line=0x7f050007;
        public static final int v_lineInMapMsg=0x7f05000d;
        public static final int v_recommandApp=0x7f05000e;
        public static final int v_startStation=0x7f050005;
        public static final int v_station=0x7f050008;
        public static final int v_stationTip=0x7f05000a;
    }
    public static final class style {
        public static final int st_pulic=0x7f060000;
        public static final int st_sn=0x7f060001;
    }
}
