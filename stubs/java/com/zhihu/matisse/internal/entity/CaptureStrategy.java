// Stand-in for Matisse (com.zhihu.matisse.internal.entity.CaptureStrategy): where a camera capture
// would be stored (public or app-private, and the FileProvider authority). Kept as data only:
// the stand-in picker never captures.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
