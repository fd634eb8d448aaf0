/*
 * Holds one banner's id, image address, title and page url, each mapped by @PrefField to the key
 * of the same name.
 */
package me.garsavio.Common.Modules.CYAct;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Json.JSONableObject;

public final class CYActInfo extends JSONableObject
{
	@PrefField(key = "id")
    public String id;
	@PrefField(key = "image")
    public String image;
	@PrefField(key = "title")
    public String title;
	@PrefField(key = "url")
    public String url;
}
