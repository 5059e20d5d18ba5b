/*
 * Chains several transformations, feeding each one's output to the next and returning the last
 * result. It also builds one combined identifier from theirs.
 */
package image.codec;

import engine.ImageResource;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation implements Transformation {

    private final Collection<Transformation> transformations;
    private String cachedId;

    public MultiTransformation(Transformation... transformations) {
        // At least one transformation is required, so transform always returns a value produced by
        // a step.
        if (transformations.length < 1) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transformations);
    }

    @Override
    public ImageResource transform(ImageResource resource, int outWidth, int outHeight) {
        ImageResource previous = resource;
        for (Transformation transformation : this.transformations) {
            ImageResource transformed = transformation.transform(previous, outWidth, outHeight);
            // Release intermediate results that are neither the input nor the new result
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public String getId() {
        // The id is built on first request and then cached, so the steps' ids must stay fixed
        // afterwards. For example, ids X and Y give XY.
        if (cachedId == null) {
            final StringBuilder builder = new StringBuilder();
            for (Transformation transformation : this.transformations) {
                builder.append(transformation.getId());
            }
            cachedId = builder.toString();
        }
        return cachedId;
    }
}
