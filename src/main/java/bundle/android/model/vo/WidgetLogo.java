/*
 * Empty serializable type; it carries no data of its own.
 */
package bundle.android.model.vo;

import java.io.Serializable;

public class WidgetLogo implements Serializable {
}
