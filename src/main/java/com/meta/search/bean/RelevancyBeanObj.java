package com.meta.search.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The obj of a RelevancyBean: the words related to what is typed, in the order to show them.
 */
public class RelevancyBeanObj implements Serializable {
    public List<String> list;
}
