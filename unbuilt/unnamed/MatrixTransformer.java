/*
 * Base for drawing a DrawItem onto a Canvas under a Matrix; each instance owns a working matrix,
 * while identity is shared.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixTransformer
{
    public final Matrix matrix = new Matrix();
    public static final Matrix identity;

    static {
        identity = new Matrix();
    }

    public abstract void draw(final Matrix matrix, final DrawItem item, final int n, final Canvas canvas);
}
