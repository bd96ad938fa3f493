package com.evterio.news.event;

/**
 * Share info handed over by a web page: a JSON text {imgUrl,title,desc,link}.
 */
public class H5InfoMsg {
    public String info;
}
