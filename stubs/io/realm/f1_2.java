// Stand-in for Realm Java's generated accessor interface of Translation (its RealmProxyInterface):
// id, word, translation, level, category and order index.
package io.realm;

public interface f1_2 {
    Integer A();

    void D(Integer id);

    String n();

    void s(String word);

    String o();

    void P(String translation);

    Integer u();

    void V(Integer level);

    Integer b();

    void a(Integer category);

    Integer e();

    void d(Integer orderIndex);
}
