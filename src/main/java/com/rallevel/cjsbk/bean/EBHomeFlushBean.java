package com.rallevel.cjsbk.bean;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * Event bus event: the home screen reloads the customer status.
 */
public class EBHomeFlushBean extends BaseEntity {
}
