/*
 * Read-only data for a kind of service; CartViewModel.selectServiceType sends its id to the
 * repository to fetch that type's plans and stores the type in the Cart.
 */
package com.garnodex.payments.presentation.viewmodel;

/** A kind of legal service the member can buy plans for. */
public final class ServiceType {
    private String id;
    private String title;
    private String description;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
