// Stand-in for the city picker library's item interface, whose obfuscated name the code imports:
// an entry shows in the picker by its text.
package u9ea2.u9e73.u9483;

public interface u9a8a {

    String getPickerViewText();
}
