/*
 * Checks that MultiTransformation applies its steps in order, recycles an intermediate image once
 * a later step has replaced it, recycles neither the input nor the final output, and builds its id
 * by joining the step ids.
 */
package image.codec;

import static org.junit.Assert.*;

import engine.ImageResource;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class MultiTransformationTest {
    private final List<String> recycled = new ArrayList<>();

    private ImageResource image(String name) {
        return new ImageResource() {
            public int getSize() { return 1; }
            public void recycle() { recycled.add(name); }
        };
    }

    private Transformation step(String id, ImageResource out) {
        return new Transformation() {
            public String getId() { return id; }
            // A null out makes the step return its input unchanged, so that step creates no new
            // image.
            public ImageResource transform(ImageResource r, int w, int h) { return out == null ? r : out; }
        };
    }

    @Test
    public void chainsRecyclesIntermediatesAndConcatenatesIds() {
        ImageResource input = image("in"), b = image("b"), c = image("c");
        MultiTransformation multi = new MultiTransformation(step("crop", b), step("same", null), step("circle", c));
        assertSame(c, multi.transform(input, 10, 10));
        // Only b is recycled; the input and c are not, and the unchanged step added nothing.
        assertEquals(List.of("b"), recycled);
        assertEquals("cropsamecircle", multi.getId());
    }
}
