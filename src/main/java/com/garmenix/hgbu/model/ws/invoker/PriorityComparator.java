package com.garmenix.hgbu.model.ws.invoker;

import com.garmenix.hgbu.model.ws.xml.services.pojo.Service;

import java.util.Comparator;

/**
 * Orders services by ascending priority, so priority 1 runs first.
 */
public class PriorityComparator implements Comparator<Service> {

    @Override
    public int compare(Service pService1, Service pService2) {
        return Integer.compare(pService1.getPriority(), pService2.getPriority());
    }
}
