/*
 * Generic single-method callback that receives any result as an untyped Object.
 */
package Callbacks;

public interface  myCallback {

    void callback(Object result);
}
