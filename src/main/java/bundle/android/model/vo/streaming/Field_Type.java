/*
 * Empty serializable type with no fields or behaviour of its own.
 */
package bundle.android.model.vo.streaming;

import java.io.Serializable;

public class Field_Type implements Serializable {
}
