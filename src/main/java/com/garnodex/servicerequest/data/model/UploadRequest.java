/*
 * Holds one upload's inputs, each final and set once. The getters return the stored references
 * unchanged, the byte array included, so a caller's later change to that array shows through.
 */
package com.garnodex.servicerequest.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A file to upload: either the path of a file on this device, or its bytes and display name.
 * The six-argument constructor is the shape of a Kotlin default-argument call (bit 2 of mask:
 * no bytes, bit 3: no name).
 */
public final class UploadRequest {
    private final String path;
    private final String mimeType;
    private final byte[] bytes;
    private final String name;

    public UploadRequest(String path, String mimeType, byte[] bytes, String name) {
        this.path = path;
        this.mimeType = mimeType;
        this.bytes = bytes;
        this.name = name;
    }

    /**
     * Mask 12, for example, stores null for both bytes and name whatever was passed. Other mask
     * bits, and the marker, are never read.
     */
    public UploadRequest(String path, String mimeType, byte[] bytes, String name, int mask, DefaultConstructorMarker marker) {
        this(path, mimeType, (mask & 4) != 0 ? null : bytes, (mask & 8) != 0 ? null : name);
    }

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getName() {
        return name;
    }
}
