// Stand-in for whynotimagecarousel's CarouselItem (org.imaginativeworld.whynotimagecarousel), which
// the registry does not serve.
package org.imaginativeworld.whynotimagecarousel.model

/**
 * Both values are required here; the library's constructor gives each a null default.
 */
class CarouselItem(val imageUrl: String, val caption: String)
