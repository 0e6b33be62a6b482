package Callbacks;

/**
 * A tapped item, passed as an Object the caller casts.
 */
public interface onClickCallback {

    void onClick(Object item);
}
