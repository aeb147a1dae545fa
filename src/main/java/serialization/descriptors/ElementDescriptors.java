/*
 * Builds one OBJECT-kind descriptor, with no child descriptors, for each of the first count
 * element names of parent. Each is named serialName, a dot, then the element name, so "Color" and
 * "RED" give "Color.RED".
 */
package serialization.descriptors;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ElementDescriptors implements kotlin.jvm.functions.Function0 {
    public final int count;
    public final String serialName;
    public final EnumDescriptor parent;

    public ElementDescriptors(int count, String serialName, EnumDescriptor parent) {
        this.count = count;
        this.serialName = serialName;
        this.parent = parent;
    }

    @Override
    public final Object invoke() {
        int count = this.count;
        SerialDescriptor[] result = new SerialDescriptor[count];
        // count must not exceed parent.elementNames.length, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < count; i++) {
            result[i] = builders.SerialDescriptorFactory.build(serialName + '.' + parent.elementNames[i], builders.StructureKind.OBJECT.INSTANCE, new SerialDescriptor[0]);
        }
        return result;
    }
}
