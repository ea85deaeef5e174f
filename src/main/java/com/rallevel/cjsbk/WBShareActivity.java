/*
 * Adds nothing of its own; all behaviour comes from WBShareCallBackActivity.
 */
package com.rallevel.cjsbk;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
