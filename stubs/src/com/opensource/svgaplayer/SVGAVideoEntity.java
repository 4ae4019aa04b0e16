// Stand-in for SVGAPlayer's SVGAVideoEntity: the downloaded animation file. Its frames are not
// decoded (no renderer here); it keeps the bytes and where they came from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final byte[] data;

    public SVGAVideoEntity(String source, byte[] data) {
        this.source = source;
        // Nothing is decoded or played here; the bytes are only kept.
        this.data = data;
    }
}
