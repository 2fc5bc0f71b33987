/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a nested string constant.
 */
package velrenix.umapp.exia.umapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "velrenix.umapp.exia.umapp.permission.C2D_MESSAGE";
    }
}
