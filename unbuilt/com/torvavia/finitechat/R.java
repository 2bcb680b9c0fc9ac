package com.torvavia.finitechat;

public final class R {
    private R() {
    }

    public static final class color {
        public static int finitechat_error = 2131099751;
        public static int finitechat_ink = 2131099752;
        public static int finitechat_ink_soft = 2131099753;
        public static int finitechat_line = 2131099754;
        public static int finitechat_surface = 2131099755;
        public static int finitechat_surface_strong = 2131099756;
        public static int finitechat_teal = 2131099757;
        public static int finitechat_teal_dark = 2131099758;
        public static int finitechat_warn = 2131099759;

        private color() {
        }
    }

    public static final class drawable {
        public static int brand_logo = 2131230841;
        public static int ic_about_info = 2131230880;
        public static int ic_add_member = 2131230881;
        public static int ic_admin_crown = 2131230882;
        public static int ic_archive = 2131230883;
        public static int ic_attach = 2131230885;
        public static int ic_back = 2131230886;
        public static int ic_biometric = 2131230887;
        public static int ic_block = 2131230888;
        public static int ic_call_video = 2131230895;
        public static int ic_call_voice = 2131230896;
        public static int ic_calls = 2131230897;
        public static int ic_chats = 2131230898;
        public static int ic_close = 2131230901;
        public static int ic_compose_new = 2131230902;
        public static int ic_contacts = 2131230903;
        public static int ic_copy = 2131230904;
        public static int ic_delete = 2131230905;
        public static int ic_edit_msg = 2131230906;
        public static int ic_email = 2131230907;
        public static int ic_emoji = 2131230908;
        public static int ic_eye_toggle = 2131230909;
        public static int ic_filter_all = 2131230910;
        public static int ic_filter_groups = 2131230911;
        public static int ic_filter_mentions = 2131230912;
        public static int ic_filter_unread = 2131230913;
        public static int ic_finitechat = 2131230914;
        public static int ic_forward = 2131230915;
        public static int ic_groups_common = 2131230916;
        public static int ic_help = 2131230917;
        public static int ic_info = 2131230918;
        public static int ic_launcher_background = 2131230920;
        public static int ic_launcher_foreground = 2131230921;
        public static int ic_leave_group = 2131230922;
        public static int ic_mark_read = 2131230926;
        public static int ic_mark_unread = 2131230927;
        public static int ic_mic = 2131230928;
        public static int ic_mute = 2131230933;
        public static int ic_notifications = 2131230934;
        public static int ic_organization = 2131230935;
        public static int ic_overflow_menu = 2131230936;
        public static int ic_pin = 2131230937;
        public static int ic_privacy_shield = 2131230938;
        public static int ic_reply = 2131230939;
        public static int ic_report = 2131230940;
        public static int ic_role_badge = 2131230941;
        public static int ic_save_for_later = 2131230942;
        public static int ic_search = 2131230943;
        public static int ic_send = 2131230945;
        public static int ic_settings = 2131230946;
        public static int ic_star_important = 2131230947;
        public static int ic_state_error = 2131230948;
        public static int ic_state_loading = 2131230949;
        public static int ic_state_offline = 2131230950;
        public static int ic_storage = 2131230951;
        public static int ic_suite_switcher = 2131230952;
        public static int ic_theme_palette = 2131230953;

        private drawable() {
        }
    }

    public static final class id {
        public static int clearSessionButton = 2131296361;
        public static int dismissShareButton = 2131296402;
        public static int enableAlertsButton = 2131296418;
        public static int pageProgress = 2131296585;
        public static int retryButton = 2131296607;
        public static int shareBanner = 2131296639;
        public static int shareBannerMessage = 2131296640;
        public static int shareBannerTitle = 2131296641;
        public static int stateActions = 2131296669;
        public static int stateIcon = 2131296670;
        public static int stateMessage = 2131296671;
        public static int stateOverlay = 2131296672;
        public static int stateTitle = 2131296673;
        public static int webRoot = 2131296741;
        public static int webView = 2131296742;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_copy = 2131820571;
        public static int action_delete = 2131820572;
        public static int action_edit = 2131820573;
        public static int action_forward = 2131820574;
        public static int action_new_chat = 2131820575;
        public static int action_pin = 2131820576;
        public static int action_reply = 2131820577;
        public static int action_save = 2131820578;
        public static int app_name = 2131820580;
        public static int call_permission_denied = 2131820597;
        public static int chat_url = 2131820601;
        public static int clear_session = 2131820602;
        public static int composer_message_hint = 2131820624;
        public static int dismiss = 2131820629;
        public static int empty_choose_chat = 2131820631;
        public static int empty_no_conversations = 2131820632;
        public static int language_system_default = 2131820659;
        public static int nav_calls = 2131820817;
        public static int nav_chats = 2131820818;
        public static int nav_contacts = 2131820819;
        public static int nav_settings = 2131820820;
        public static int notification_accept = 2131820823;
        public static int notification_call_active = 2131820824;
        public static int notification_channel_calls = 2131820825;
        public static int notification_channel_mentions = 2131820826;
        public static int notification_channel_messages = 2131820827;
        public static int notification_channel_system = 2131820828;
        public static int notification_decline = 2131820829;
        public static int notification_mark_read = 2131820830;
        public static int notification_monitor_text = 2131820831;
        public static int notification_monitor_title = 2131820832;
        public static int notification_open_chat = 2131820833;
        public static int notification_permission_message = 2131820834;
        public static int notification_permission_title = 2131820835;
        public static int notification_reply = 2131820836;
        public static int notification_reply_failed = 2131820837;
        public static int notification_settings_action = 2131820838;
        public static int pending_share_message = 2131820844;
        public static int pending_share_title = 2131820845;
        public static int permission_continue = 2131820846;
        public static int permission_not_now = 2131820847;
        public static int publisher_name = 2131820848;
        public static int retry = 2131820851;
        public static int search_this_chat = 2131820854;
        public static int settings_language = 2131820859;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_FiniteChat = 2131886643;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2132017152;
        public static int locales_config = 2132017153;
        public static int network_security_config = 2132017154;

        private xml() {
        }
    }
}
