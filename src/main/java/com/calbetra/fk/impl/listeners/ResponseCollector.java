package com.calbetra.fk.impl.listeners;

import com.calbetra.collect.ChangeCollector;
import com.calbetra.data.DataItemKey;
import com.calbetra.fk.api.data.Item;
import com.calbetra.fk.impl.field.ContextIdKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A Collector implementation which accumulates the responses into a list.
 */
public class ResponseCollector extends ChangeCollector
{

    /**
     * Added refs come before changed ones, and each becomes a ContextIdKey of its context id and
     * id. The result is empty, never null, when nothing was collected.
     */
    public List<Item> collectResponses()
    {
        List<Item> responses = new ArrayList<Item>();
        addResponses(responses, getAdded());
        addResponses(responses, getChanged());
        return responses;
    }

    /**
     * Add responses to the list.
     * 
     * @param responses
     *            the list of responses from the controller.
     * @param list
     *            the list of responses by id.
     */
    protected void addResponses(List<Item> responses, Collection<DataItemKey> list)
    {
        // A null collection adds nothing.
        if (list != null)
        {
            for (DataItemKey ref : list)
            {
                responses.add(new ContextIdKey(ref.getPath(), ref.getId()));
            }
        }
    }

}
