/*
 * Gathers every Transformer provider that ServiceLoader finds, once, at class initialisation. It
 * exposes them as one shared mutable list that keeps the order in which they were discovered.
 */
package io.lornevex.webdoc.core.spi;

import io.lornevex.webdoc.api.Transformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class TransformerLoader {

    // load it only once
    private static final List<Transformer> transformerList = new ArrayList<>();
    
    static {
        Iterator<Transformer> it = ServiceLoader.load(Transformer.class).iterator();
        while (it.hasNext()) {
            getTransformerList().add(it.next());
        }
    }
    
    public static List<Transformer> getTransformerList() {
        return transformerList;
    }


}
