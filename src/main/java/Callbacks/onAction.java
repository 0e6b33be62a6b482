/*
 * Single-method callback that receives an action's data as an untyped Object.
 */
package Callbacks;

public interface  onAction {

    void action(Object data);
}
