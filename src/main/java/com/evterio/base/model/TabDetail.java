/*
 * Public fields, read and written directly; the list row comes from Model.
 */
package com.evterio.base.model;

/**
 * One configured tab.
 */
public class TabDetail extends Model {
    public String id;
    public String url;
    public String name;
    public String is_recommend;
}
