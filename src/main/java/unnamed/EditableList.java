/*
 * Declares a list of adapter items that can be changed either with ready-made items or with
 * models. Each edit returns the list so calls can be chained. A text filter hook decides whether
 * an item matches a query.
 */
package unnamed;

import java.util.List;

public interface EditableList<Model, Item extends AdapterItem> extends ItemList<Item> {

    EditableList<Model, Item> removeRange(int from, int to);
    EditableList<Model, Item> addAt(int position, List<Item> items);
    EditableList<Model, Item> addAll(List<Model> models);
    EditableList<Model, Item> addItems(Model... model);
    EditableList<Model, Item> clear();
    EditableList<Model, Item> set(int position, Model returnValues);

    interface TextFilter<Item extends AdapterItem> {
        boolean matches(Item item, CharSequence query);
    }
}
