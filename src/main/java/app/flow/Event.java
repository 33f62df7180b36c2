/*
 * A one-shot UI event, as EventFlow carries it.
 */
package app.flow;

public interface Event {
}
