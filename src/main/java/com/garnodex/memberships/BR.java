/*
 * Fixed integer ids that the bindings take in setVariable and that DataBinderMapperImpl turns back
 * into names.
 */
package com.garnodex.memberships;

/** Variable ids of this package's bindings (core's item_member_number reads name and id too). */
public final class BR {
    public static final int _all = 0;
    public static final int id = 11;
    public static final int name = 12;
    public static final int relation = 13;
    public static final int viewModel = 14;

    private BR() {
    }
}
