package unnamed;

/** A delivery (transport) context. */
public final class DeliveryContext {
}
