package com.rallevel.cjsbk.base;

import net.alrozo.welibrary.base.BaseEntity;

/**
 * 请求类基础类
 *
 */
public class WeBaseRequest extends BaseEntity {
}
