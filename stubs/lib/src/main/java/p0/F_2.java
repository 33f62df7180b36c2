/* Stand-in for the outside box measure policy: a layout node given it is a Box. */
package p0;

public final class F_2 {
}
