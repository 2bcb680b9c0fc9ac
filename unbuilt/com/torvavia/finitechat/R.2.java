/*
 * Maps Android resource names to the integer IDs that the app's code passes to resource and view
 * APIs. Each resource type gets its own nested holder class of static int fields, and every
 * holder, like the outer class, has a private constructor so it is never instantiated. The fields
 * keep no state beyond their fixed values, and their values can be read in any order.
 */
package com.torvavia.finitechat;

public final class R {
    /**
     * The private constructor blocks instances; callers only reach the nested classes and their
     * static fields.
     */
    private R() {
    }

    /**
     * Color IDs are not colors themselves; the actual color value comes from resolving the ID
     * through the app's Resources, for example with getColor.
     */
    public static final class color {
        /**
         * These fields are static but not final, so they are not compile-time constants: Java
         * rejects them as switch case labels, and the value is read from the class at run time.
         */
        public static int finitechat_error = 2131034214;
        public static int finitechat_ink = 2131034215;
        public static int finitechat_ink_soft = 2131034216;
        public static int finitechat_line = 2131034217;
        public static int finitechat_surface = 2131034218;
        public static int finitechat_surface_strong = 2131034219;
        public static int finitechat_teal = 2131034220;
        public static int finitechat_teal_dark = 2131034221;
        public static int finitechat_warn = 2131034222;

        private color() {
        }
    }

    /**
     * Drawable IDs are resolved through Resources to obtain images, or set on image views by ID.
     */
    public static final class drawable {
        public static int ic_finitechat = 2131165350;
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int ic_state_error = 2131165362;
        public static int ic_state_loading = 2131165363;
        public static int ic_state_offline = 2131165364;

        private drawable() {
        }
    }

    /**
     * View IDs are passed to findViewById to locate views inside an inflated layout; a lookup
     * returns null if the current layout has no view with that ID.
     */
    public static final class id {
        public static int clearSessionButton = 2131230825;
        public static int dismissShareButton = 2131230866;
        public static int enableAlertsButton = 2131230882;
        public static int pageProgress = 2131231045;
        public static int retryButton = 2131231067;
        public static int shareBanner = 2131231099;
        public static int shareBannerMessage = 2131231100;
        public static int shareBannerTitle = 2131231101;
        public static int stateActions = 2131231129;
        public static int stateIcon = 2131231130;
        public static int stateMessage = 2131231131;
        public static int stateOverlay = 2131231132;
        public static int stateTitle = 2131231133;
        public static int webRoot = 2131231201;
        public static int webView = 2131231202;

        private id() {
        }
    }

    /**
     * Layout IDs are handed to setContentView or a LayoutInflater to build a view hierarchy.
     */
    public static final class layout {
        public static int activity_main = 2131427356;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    /**
     * String IDs are resolved with getString, which picks the text for the device's current
     * configuration.
     */
    public static final class string {
        public static int app_name = 2131755036;
        public static int call_permission_denied = 2131755051;
        public static int chat_url = 2131755055;
        public static int clear_session = 2131755056;
        public static int dismiss = 2131755080;
        public static int notification_accept = 2131755252;
        public static int notification_call_active = 2131755253;
        public static int notification_channel_calls = 2131755254;
        public static int notification_channel_mentions = 2131755255;
        public static int notification_channel_messages = 2131755256;
        public static int notification_channel_system = 2131755257;
        public static int notification_decline = 2131755258;
        public static int notification_monitor_text = 2131755259;
        public static int notification_monitor_title = 2131755260;
        public static int notification_open_chat = 2131755261;
        public static int notification_permission_message = 2131755262;
        public static int notification_permission_title = 2131755263;
        public static int notification_settings_action = 2131755264;
        public static int pending_share_message = 2131755270;
        public static int pending_share_title = 2131755271;
        public static int permission_continue = 2131755272;
        public static int permission_not_now = 2131755273;
        public static int publisher_name = 2131755274;
        public static int retry = 2131755277;

        private string() {
        }
    }

    /**
     * A style ID can be applied as a theme with setTheme before views are created.
     */
    public static final class style {
        public static int Theme_FiniteChat = 2131821107;

        private style() {
        }
    }

    /**
     * XML resource IDs can be opened as parsers through Resources.getXml.
     */
    public static final class xml {
        public static int file_paths = 2131951616;
        public static int network_security_config = 2131951617;

        private xml() {
        }
    }
}
