package com.rallevel.cjsbk.bean;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * Event bus event: the user logged out.
 */
public class EBExitBean extends BaseEntity {
}
