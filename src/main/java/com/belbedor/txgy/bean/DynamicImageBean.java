/*
 * Describes one media entry of a post: its image address, id, source type and a flag string.
 */
package com.belbedor.txgy.bean;

public class DynamicImageBean {
    /**
     * 1是需要打码，0是不需要打码
     */
    public String is_qualified;
    public String image;
    public String id;
    public String source_type;
}
