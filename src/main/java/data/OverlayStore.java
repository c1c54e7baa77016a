package data;

/**
 * What keeps the overlays made for a sign-in (a type in AppUtils' abstract members).
 */
public interface OverlayStore {
}
