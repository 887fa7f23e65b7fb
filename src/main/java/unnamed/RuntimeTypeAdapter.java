/*
 * Gson type adapter that reads through the delegate for the declared type. When writing, it may
 * switch to the adapter for the value's actual class. write resolves the runtime type and asks
 * Gson for that type's adapter. It keeps the delegate when the runtime adapter is reflective and
 * the delegate is not.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final Gson gson;
    private final TypeAdapter<T> delegate;
    private final Type declaredType;


    RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegate = delegate;
        this.declaredType = declaredType;
    }

    @Override public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @SuppressWarnings("unchecked")
    @Override public void write(JsonWriter out, T value) throws IOException {


        TypeAdapter<T> chosen = delegate;
        Type runtimeType = resolveRuntimeType(declaredType, value);
        // This is an identity check. A declared Number with an Integer value resolves to
        // Integer.class, so Gson's Integer adapter is looked up. A value of exactly the declared
        // class gives the same Class object, so the delegate stays.
        if (runtimeType != declaredType) {
            chosen = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(runtimeType));
            if (chosen instanceof ReflectiveTypeAdapterFactory.Adapter
                    && !(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                // prefer the declared type's own adapter over the reflective one for the runtime type
                chosen = delegate;
            }
        }


        chosen.write(out, value);


    }

    /**
     * Resolve real runtime type
     */
    private Type resolveRuntimeType(Type declaredType, Object value) {
        // A null value, or a parameterized declared type, keeps the declared type.
        Type runtimeType = declaredType;
        /**
         * none generic declared type, real type is better
         */
        if (value != null &&
                (declaredType == Object.class
                        || declaredType instanceof TypeVariable
                        || declaredType instanceof Class)) {
            runtimeType = value.getClass();
        }
        return runtimeType;
    }
}
