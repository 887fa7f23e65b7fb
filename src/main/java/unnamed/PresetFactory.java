/*
 * Builds a bare instance with only its type set; for example, create(2) returns one whose type is
 * 2.
 */
package unnamed;

public class PresetFactory extends BaseModel {

    public static PresetFactory create(int type) {
        PresetFactory factory = new PresetFactory();
        factory.setType(type);
        return factory;
    }
}
