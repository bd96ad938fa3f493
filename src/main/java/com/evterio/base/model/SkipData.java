package com.evterio.base.model;

/**
 * What a tapped item leads to: a link with its title and image, and the user and company it
 * belongs to.
 */
public class SkipData {
    public String srcLink;
    public String title;
    public String imageUrl;
    public String userName;
    public String userId;
    public String companyId;
}
