package de.talvano.common.images;

/**
 * Anchor for the image resources: ImageLoader resolves image names relative to this package.
 */
public class Images
{
}
