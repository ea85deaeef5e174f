/*
 * Holds shared string keys, each prefixed "extra_", for values passed between screens, plus an
 * enum naming the entry points of the main page. It contains only constants and has no behavior.
 */
package com.rallevel.cjsbk.utils;

public class EntryUtil {


    public static final String EXTRA_MINE_INFO_UPDATE = "extra_mine_info_update";
    public static final String EXTRA_MINE_INFO_ADD = "extra_mine_info_add";
    public static final String EXTRA_MINE_WALLET = "extra_mine_wallet";
    public static final String EXTRA_JYD = "extra_jyd";
    public static final String EXTRA_USER_SET = "extra_user_set";
    public static final String EXTRA_HOME_TOP_ENTRY = "extra_home_top_entry";
    public static final String EXTRA_HOME_FENQI = "extra_home_fenqi";
    /**
     * The constant's name and its value differ, since the value contains "home", so callers should
     * refer to the constant rather than retype the string.
     */
    public static final String EXTRA_CREDIT_LIMIT_CARD_ENTRY = "extra_home_credit_limit_card_entry";
    public static final String EXTRA_HOME_IMMEDIATE_ENTRY = "extra_home_immediate_entry";
    public static final String EXTRA_HOME_MENU_ENTRY = "extra_home_menu_entry";
    public static final String EXTRA_HOME_MENU_JIEQIAN_ENTRY = "extra_home_menu_jieqian_entry";
    public static final String EXTRA_CREDIT_START_LINE_TEXT = "extra_credit_start_line_text";
    public static final String EXTRA_HOME_MENU_TIE = "extra_home_menu_tie";
    public static final String EXTRA_HOME_BANNER_JYD = "extra_home_banner_jyd";

    /**
     * Values are listed in declaration order. Inserting one in the middle changes the ordinal() of
     * every value after it.
     */
    public enum EntranceMainPageTabType {

        Prize,//惊喜大奖入口
        CreditLimit,
        WeScore,
        Cash,//极速现金贷
        Home,
        HomeTie,
        EliteLoan,//精选现金贷
        UpdateCreditInfo,
    }
}
