/*
 * Holds one PurchaseService, with a public static INSTANCE slot for a shared holder.
 */
package app.onboarding.welcome;

import app.purchase.PurchaseService;

public class ServiceHolder
{
    public static ServiceHolder INSTANCE;

    public final PurchaseService service;

    public ServiceHolder(PurchaseService service)
    {
        this.service = service;
    }
}
