/*
 * Hook that receives a source name and its matching target name.
 */
package io.lornevex.webdoc.core.callback;

public interface TransformerCallback {
    
    public void callback(String sourceName, String targetName);

}
