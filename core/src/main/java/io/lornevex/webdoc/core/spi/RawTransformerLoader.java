/*
 * Gathers every RawTransformer provider that ServiceLoader finds, once, when the class is first
 * used. It hands out the same mutable list on each call, so a change made by any caller is seen by
 * all callers.
 */
package io.lornevex.webdoc.core.spi;

import io.lornevex.webdoc.api.RawTransformer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class RawTransformerLoader {

    // load it only once
    private static final List<RawTransformer> transformerList = new ArrayList<>();
    
    static {
        // Providers are found and created here in discovery order, and that order decides which
        // transformer wins when extensions overlap.
        Iterator<RawTransformer> it = ServiceLoader.load(RawTransformer.class).iterator();
        while (it.hasNext()) {
            getTransformerList().add(it.next());
        }
    }
    
    public static List<RawTransformer> getTransformerList() {
        return transformerList;
    }


}
