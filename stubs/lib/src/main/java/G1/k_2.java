/* Stand-in for the outside runtime's function marker type: every F1.a_2 function is one. */
package G1;

public interface k_2 {
}
