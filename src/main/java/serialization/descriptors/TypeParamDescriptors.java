/*
 * Collects the descriptor of each type-parameter serializer from the owner's generated serializer,
 * keeping their order, and returns what DescriptorArrays.toArray makes of that list. If owner has
 * no generated serializer, or that serializer returns null for its type parameters, toArray
 * receives null instead of a list. An empty array of type parameters yields an empty list, not
 * null.
 */
package serialization.descriptors;

import java.util.ArrayList;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class TypeParamDescriptors implements kotlin.jvm.functions.Function0 {
    public final DescriptorOwner owner;

    public TypeParamDescriptors(DescriptorOwner owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        GeneratedSerializer serializer = owner.generatedSerializer;
        ArrayList typeParamDescriptors;
        if (serializer == null) {
            typeParamDescriptors = null;
        } else {
            KSerializer[] typeParams = serializer.typeParametersSerializers();
            if (typeParams == null) {
                typeParamDescriptors = null;
            } else {
                // The capacity is set to the parameter count, so the list never grows while it is
                // being filled.
                ArrayList descriptors = new ArrayList(typeParams.length);
                for (KSerializer typeParam : typeParams) {
                    SerialDescriptor descriptor = typeParam.getDescriptor();
                    descriptors.add(descriptor);
                }
                typeParamDescriptors = descriptors;
            }
        }
        return DescriptorArrays.toArray(typeParamDescriptors);
    }
}
