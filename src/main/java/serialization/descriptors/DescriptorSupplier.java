/*
 * A Function0 whose invoke does one of two jobs, chosen by kind. Kind 0 returns the enum
 * serializer's overriddenDescriptor if it is set. Otherwise it builds an EnumDescriptor named by
 * argument, adding one element per enum constant by name in the order of values. Every other kind
 * casts receiver to a Host and argument to a LaunchContext, and returns what Launcher.launch gives
 * for host.scope and that context.
 */
package serialization.descriptors;

public final class DescriptorSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DescriptorSupplier(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                EnumSerializer serializer = (EnumSerializer) receiver;
                String string = (String) argument;
                DescriptorOwner descriptor = serializer.overriddenDescriptor;
                if (descriptor == null) {
                    // A fresh descriptor is built on each invoke when none is overridden; it is
                    // not stored back on the serializer.
                    EnumDescriptor tmp = new EnumDescriptor(string, serializer.values.length);
                    Enum[] tmp2 = serializer.values;
                    for (Enum enum_ : tmp2) {
                        tmp.addElement(enum_.name(), false);
                    }
                    descriptor = tmp;
                }
                return descriptor;
            case 1:
            default:
                hosts.Host host = (hosts.Host) receiver;
                contexts.LaunchContext context = (contexts.LaunchContext) argument;
                return launchers.Launcher.launch(host.scope, context, null, new androidx.compose.foundation.n(host, 1));
        }
    }
}
