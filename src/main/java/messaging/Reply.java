/*
 * The object a handler answers through; Result adds the answering methods.
 */
package messaging;

public interface Reply {
}
