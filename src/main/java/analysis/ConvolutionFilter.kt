/*
 * A square convolution over a bitmap's red, green and blue channels (the food detail's edge frame
 * of the analysis animation): each channel becomes the kernel-weighted sum of its neighbours,
 * clamped to 0..255, with edge pixels repeated; alpha is kept.
 */
package analysis

import android.graphics.Bitmap
import android.graphics.Color

class ConvolutionFilter(private val size: Int) {
    private var kernel: Array<DoubleArray> = Array(size) { DoubleArray(size) }

    fun setKernel(kernel: Array<DoubleArray>) {
        this.kernel = kernel
    }

    fun process(source: Bitmap, filter: ConvolutionFilter): Bitmap {
        val width = source.width
        val height = source.height
        val pixels = IntArray(width * height)
        source.getPixels(pixels, 0, width, 0, 0, width, height)
        val result = IntArray(width * height)
        val half = filter.size / 2
        for (y in 0 until height) {
            for (x in 0 until width) {
                var red = 0.0
                var green = 0.0
                var blue = 0.0
                for (ky in 0 until filter.size) {
                    for (kx in 0 until filter.size) {
                        val px = (x + kx - half).coerceIn(0, width - 1)
                        val py = (y + ky - half).coerceIn(0, height - 1)
                        val pixel = pixels[py * width + px]
                        val weight = filter.kernel[ky][kx]
                        red += Color.red(pixel) * weight
                        green += Color.green(pixel) * weight
                        blue += Color.blue(pixel) * weight
                    }
                }
                result[y * width + x] = Color.argb(
                    Color.alpha(pixels[y * width + x]),
                    red.toInt().coerceIn(0, 255),
                    green.toInt().coerceIn(0, 255),
                    blue.toInt().coerceIn(0, 255)
                )
            }
        }
        return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888)
    }
}
