// Stand-in for the accessor interface that Realm Java generates for Translation: id, word,
// translation, level, category and order index.
package io.realm;

public interface de_branovan_taekwondo_pojo_TranslationRealmProxyInterface {
    Integer realmGet$id();

    void realmSet$id(Integer id);

    String realmGet$word();

    void realmSet$word(String word);

    String realmGet$translation();

    void realmSet$translation(String translation);

    Integer realmGet$levelId();

    void realmSet$levelId(Integer level);

    Integer realmGet$categoryId();

    void realmSet$categoryId(Integer category);

    Integer realmGet$orderIndex();

    void realmSet$orderIndex(Integer orderIndex);
}
