/*
 * Contract for a view that shows an error text with a retry callback and can be removed again.
 */
package views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shows an error message with a retry action. */
public interface ErrorView {
    void show(String message, Function0<Unit> onRetry);

    void dismiss();
}
