/*
 * Gathers every TemplateEngine provider that ServiceLoader finds, once, when the class
 * initialises, and returns that one shared list, kept in discovery order.
 */
package io.lornevex.webdoc.core.spi;

import io.lornevex.webdoc.api.TemplateEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class TemplateEngineLoader {

    // load it only once
    private static final List<TemplateEngine> list = new ArrayList<>();
    
    static {
        Iterator<TemplateEngine> it = ServiceLoader.load(TemplateEngine.class).iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
    }
    
    /**
     * Callers that apply engines in turn get them in discovery order.
     */
    public static List<TemplateEngine> getList() {
        return list;
    }


}
