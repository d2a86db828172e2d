package app.cynovan.record77voice;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int fineness = 2130968965;
        public static final int lineSpeed = 2130969168;
        public static final int maxVolume = 2130969223;
        public static final int middleLine = 2130969229;
        public static final int middleLineHeight = 2130969230;
        public static final int rectInitHeight = 2130969350;
        public static final int rectSpace = 2130969351;
        public static final int rectWidth = 2130969352;
        public static final int sensibility = 2130969384;
        public static final int viewMode = 2130969670;
        public static final int voiceLine = 2130969677;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int color_main = 2131099699;
        public static final int purple_200 = 2131099880;
        public static final int purple_500 = 2131099881;
        public static final int purple_700 = 2131099882;
        public static final int teal_200 = 2131099896;
        public static final int teal_700 = 2131099897;
        public static final int white = 2131099902;

        private color() {
        }
    }

    public static final class drawable {
        public static final int app_logo = 2131230813;
        public static final int bg_main_list = 2131230816;
        public static final int cor_wrap = 2131230867;
        public static final int ic_launcher_background = 2131230956;
        public static final int ic_launcher_foreground = 2131230957;
        public static final int ic_return_home = 2131230962;
        public static final int ico_delete = 2131230963;
        public static final int ico_dir = 2131230964;
        public static final int ico_edit = 2131230965;
        public static final int ico_empty = 2131230966;
        public static final int ico_gt = 2131230967;
        public static final int ico_lt = 2131230968;
        public static final int ico_lt_b = 2131230969;
        public static final int ico_radio = 2131230970;
        public static final int ico_setting = 2131230971;
        public static final int icon_record = 2131230972;
        public static final int icon_record_0 = 2131230973;
        public static final int icon_record_1 = 2131230974;
        public static final int icon_record_t = 2131230975;
        public static final int main_bg = 2131230976;

        private drawable() {
        }
    }

    public static final class id {
        public static final int et_content = 2131362000;
        public static final int et_name = 2131362001;
        public static final int five = 2131362061;
        public static final int four = 2131362068;
        public static final int img_del = 2131362093;
        public static final int img_edName = 2131362094;
        public static final int img_high = 2131362095;
        public static final int img_normal = 2131362096;
        public static final int img_record = 2131362097;
        public static final int img_signal = 2131362098;
        public static final int img_standard = 2131362099;
        public static final int line = 2131362117;
        public static final int ll_high = 2131362123;
        public static final int ll_normal = 2131362124;
        public static final int ll_standard = 2131362125;
        public static final int one = 2131362205;
        public static final int player_view = 2131362223;
        public static final int rect = 2131362231;
        public static final int recyclerView = 2131362233;
        public static final int refresh_layout = 2131362234;
        public static final int return_float_iv = 2131362235;
        public static final int root_layout = 2131362241;
        public static final int three = 2131362350;
        public static final int tv_bitRate = 2131362367;
        public static final int tv_date = 2131362368;
        public static final int tv_dateTime = 2131362369;
        public static final int tv_fileName = 2131362370;
        public static final int tv_recording = 2131362371;
        public static final int tv_version = 2131362372;
        public static final int tv_yyyyMM = 2131362373;
        public static final int two = 2131362374;
        public static final int voiceLineView = 2131362390;
        public static final int web_view = 2131362391;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_bit_select = 2131558428;
        public static final int activity_contact_us = 2131558429;
        public static final int activity_file_list = 2131558430;
        public static final int activity_little_game = 2131558431;
        public static final int activity_main = 2131558432;
        public static final int activity_play = 2131558433;
        public static final int activity_rename_file = 2131558434;
        public static final int activity_set_up = 2131558435;
        public static final int activity_start = 2131558436;
        public static final int item_date = 2131558471;
        public static final int item_file = 2131558472;
        public static final int view_empty = 2131558558;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int app_logo = 2131623936;
        public static final int ic_launcher = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int default_web_client_id = 2131820622;
        public static final int fb_app_id = 2131820678;
        public static final int gcm_defaultSenderId = 2131820680;
        public static final int google_api_key = 2131820681;
        public static final int google_app_id = 2131820682;
        public static final int google_crash_reporting_api_key = 2131820683;
        public static final int google_storage_bucket = 2131820684;
        public static final int project_id = 2131820749;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886088;
        public static final int MyCheckBox = 2131886370;
        public static final int Theme_VoiceRecord = 2131886601;
        public static final int TransparentWhite = 2131886651;
        public static final int TransparentWhite_FullScreen = 2131886652;
        public static final int notAnimation = 2131886867;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017153;
        public static final int data_extraction_rules = 2132017154;

        private xml() {
        }
    }

    public static final class styleable {
        public static final int[] voiceView = {2130968965, 2130969168, 2130969223, 2130969229, 2130969230, 2130969350, 2130969351, 2130969352, 2130969384, 2130969670, 2130969677};
        public static final int voiceView_fineness = 0;
        public static final int voiceView_lineSpeed = 1;
        public static final int voiceView_maxVolume = 2;
        public static final int voiceView_middleLine = 3;
        public static final int voiceView_middleLineHeight = 4;
        public static final int voiceView_rectInitHeight = 5;
        public static final int voiceView_rectSpace = 6;
        public static final int voiceView_rectWidth = 7;
        public static final int voiceView_sensibility = 8;
        public static final int voiceView_viewMode = 9;
        public static final int voiceView_voiceLine = 10;

        private styleable() {
        }
    }
}
