/*
 * Holds one media entry of a post: image, source type, post id and its own id.
 */
package com.belbedor.txgy.bean;

public class PersonDynamicBean {
    public String image;
    public String source_type;
    public int dynamic_id;
    public int id;
}
