/* Stand-in for the outside activity result launcher: its registry, key and contract. */
package launch;

public final class PermissionLauncher {
    public final Object registry;
    public final Object key;
    public final Object contract;

    public PermissionLauncher(activity.ActivityResultRegistry registry, String key, result.RequestPermission contract) {
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
