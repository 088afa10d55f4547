/*
 * Adds nothing beyond AdCallback's single onResult method.
 */
package app.ad.api;

public interface VideoAdContext extends AdCallback {}
