/*
 * Application-wide holder for the one WebGallery that the root menu creates and the deeper screens
 * fetch.
 */
package net.dordevo.gallery;

import android.app.Application;

public class DordevoGallery extends Application
{
    private WebGallery webGallery;

    public void addWebGalery(WebGallery webGallery)
    {
        this.webGallery = webGallery;
    }

    public WebGallery getWebGallery()
    {
        return webGallery;
    }
}
