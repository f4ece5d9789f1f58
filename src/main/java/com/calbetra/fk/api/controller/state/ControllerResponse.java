package com.calbetra.fk.api.controller.state;

import com.calbetra.fk.api.data.Item;

import java.util.List;

/**
 * Interface to define controller responses: a sequence of {@link Step}s that have a controller as context of
 * operation.
 *
 */
public interface ControllerResponse {

    /**
     * @return A list of items to show.
     */
    public List<Item> getMessages();


    /**
     * The Step of this response. Further steps are reached through getNext(), which returns null
     * when there is none.
     */
    public Step getAction();


    /**
     * Tests whether this response takes the given object. handle() is what processes a message.
     */
    public boolean accepts(Object response);

    /**
     * Processes the current step according to the given message.
     */
    public void handle(Object message);

    /**
     * Returns the following response state.
     *
     * @return Next ControllerResponse state or NULL if none is to be processed.
     */
    public ControllerResponse getNext();

}
