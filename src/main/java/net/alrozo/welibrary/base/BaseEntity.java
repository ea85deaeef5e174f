/*
 * Empty base type that makes every subclass Serializable.
 */
package net.alrozo.welibrary.base;

import java.io.Serializable;

public class BaseEntity implements Serializable{

}
