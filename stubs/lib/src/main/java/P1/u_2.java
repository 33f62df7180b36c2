/* Stand-in for the outside exception thrown when no branch of a when matches: it is kotlin's. */
package P1;

public final class u_2 extends kotlin.NoWhenBranchMatchedException {
}
