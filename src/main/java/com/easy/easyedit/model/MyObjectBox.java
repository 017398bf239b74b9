package com.easy.easyedit.model;

import io.objectbox.b;
import io.objectbox.f;

/**
 * Builds the stored model for six entities. Each pair passed to modelBuilder.a, modelBuilder.b and
 * a property's b repeats a pair declared further down, so change a number or its partner only
 * together with its twin.
 */
public class MyObjectBox {

    /**
     * Properties here are declared in id order 1 to 4. The pair given to entityBuilder.b repeats
     * the totalCount pair (4, 6637114883954940183L), the highest property id.
     */
    private static void buildEntityEAnalytics(f modelBuilder) {
        f.a entityBuilder = modelBuilder.a("EAnalytics");
        entityBuilder.a(6, 5236009040528099175L);
        entityBuilder.b(4, 6637114883954940183L);
        entityBuilder.a(1);

        f.b builderProperty = entityBuilder.a("id", 6);
        builderProperty.a(1, 43016027168454229L);
        builderProperty.a(1);

        builderProperty = entityBuilder.a("created", 9);
        builderProperty.a(2, 5234047868865162765L);

        builderProperty = entityBuilder.a("totalTime", 6);
        builderProperty.a(3, 2534769586465157397L);
        builderProperty.a(2);

        builderProperty = entityBuilder.a("totalCount", 6);
        builderProperty.a(4, 6637114883954940183L);
        builderProperty.a(2);

        entityBuilder.b();
    }

    /**
     * Ids are not in declaration order: "recycled" is declared fifth but holds id 9. Ids run 1 to
     * 9 with none skipped, and entityBuilder.b repeats the id 9 pair.
     */
    private static void buildEntityEBook(f modelBuilder) {
        f.a entityBuilder = modelBuilder.a("EBook");
        entityBuilder.a(1, 9182731784017175053L);
        entityBuilder.b(9, 8225163096504777636L);
        entityBuilder.a(1);

        f.b builderProperty = entityBuilder.a("id", 6);
        builderProperty.a(1, 8215694144391383579L);
        builderProperty.a(1);

        builderProperty = entityBuilder.a("sequence", 10);
        builderProperty.a(2, 377273326818989073L);

        builderProperty = entityBuilder.a("created", 10);
        builderProperty.a(3, 941827295614794588L);

        builderProperty = entityBuilder.a("modified", 10);
        builderProperty.a(4, 4207130221625876966L);

        builderProperty = entityBuilder.a("recycled", 1);
        // Id 9 with this exact number is repeated in entityBuilder.b above. Keep both in step.
        builderProperty.a(9, 8225163096504777636L);
        builderProperty.a(2);

        builderProperty = entityBuilder.a("name", 9);
        builderProperty.a(5, 1330802564730272512L);

        builderProperty = entityBuilder.a("author", 9);
        builderProperty.a(6, 4087707291380935699L);

        builderProperty = entityBuilder.a("cover", 9);
        builderProperty.a(7, 4013384890358460862L);

        builderProperty = entityBuilder.a("locked", 1);
        builderProperty.a(8, 807869556335692506L);
        builderProperty.a(4);

        entityBuilder.b();
    }

    /**
     * Same layout as EBook for ids 1 to 4 and 9. This entity adds a link to EBook under property
     * id 8.
     */
    private static void buildEntityEBookExt(f modelBuilder) {
        f.a entityBuilder = modelBuilder.a("EBookExt");
        entityBuilder.a(2, 2230335267049148810L);
        entityBuilder.b(9, 9177638023597945778L);
        entityBuilder.a(1);

        f.b builderProperty = entityBuilder.a("id", 6);
        builderProperty.a(1, 3048747002293598759L);
        builderProperty.a(1);

        builderProperty = entityBuilder.a("sequence", 10);
        builderProperty.a(2, 4201275994266342161L);

        builderProperty = entityBuilder.a("created", 10);
        builderProperty.a(3, 5908067447057009934L);

        builderProperty = entityBuilder.a("modified", 10);
        builderProperty.a(4, 1254472039681378338L);

        builderProperty = entityBuilder.a("recycled", 1);
        builderProperty.a(9, 9177638023597945778L);
        builderProperty.a(2);

        builderProperty = entityBuilder.a("description", 9);
        builderProperty.a(5, 6344975039515915946L);

        builderProperty = entityBuilder.a("title", 9);
        builderProperty.a(6, 8540619197268214672L);

        builderProperty = entityBuilder.a("content", 9);
        builderProperty.a(7, 846597121584529535L);

        // Relation property pointing at EBook. Its index pair (1, 1198142541385715687L) is the
        // first of four index pairs, numbered 1 to 4 across EBookExt, EChapter and EVolume.
        builderProperty = entityBuilder.a("bookId", "EBook", "book", 11);
        builderProperty.a(8, 1470284091377003737L);
        builderProperty.a(1548);
        builderProperty.b(1, 1198142541385715687L);

        entityBuilder.b();
    }

    private static void buildEntityEChapter(f modelBuilder) {
        f.a entityBuilder = modelBuilder.a("EChapter");
        entityBuilder.a(3, 451865916903511378L);
        // The pair (11, 1912702795688508415L) matches none of the properties below, whose ids stop
        // at 10.
        entityBuilder.b(11, 1912702795688508415L);
        entityBuilder.a(1);

        f.b builderProperty = entityBuilder.a("id", 6);
        builderProperty.a(1, 2834039697924740275L);
        builderProperty.a(1);

        builderProperty = entityBuilder.a("sequence", 10);
        builderProperty.a(2, 2605510127880606444L);

        builderProperty = entityBuilder.a("created", 10);
        builderProperty.a(3, 9144744705311747126L);

        builderProperty = entityBuilder.a("modified", 10);
        builderProperty.a(4, 7020959830318795875L);

        builderProperty = entityBuilder.a("recycled", 1);
        builderProperty.a(10, 3761262996091930901L);
        builderProperty.a(2);

        builderProperty = entityBuilder.a("title", 9);
        builderProperty.a(6, 3304326842725073680L);

        builderProperty = entityBuilder.a("content", 9);
        builderProperty.a(7, 7113292428821106310L);

        // EChapter carries two relations, to EVolume (index 2) and to EBook (index 3), so it can
        // be found under either parent.
        builderProperty = entityBuilder.a("volumeId", "EVolume", "volume", 11);
        builderProperty.a(8, 2618074116022518754L);
        builderProperty.a(1548);
        builderProperty.b(2, 5466771461805802096L);

        builderProperty = entityBuilder.a("bookId", "EBook", "book", 11);
        builderProperty.a(9, 1845459175155812925L);
        builderProperty.a(1548);
        builderProperty.b(3, 5747063589015200529L);

        entityBuilder.b();
    }

    private static void buildEntityERecycle(f modelBuilder) {
        f.a entityBuilder = modelBuilder.a("ERecycle");
        entityBuilder.a(5, 8229341685779873563L);
        entityBuilder.b(4, 7529952946511788001L);
        entityBuilder.a(1);

        f.b builderProperty = entityBuilder.a("id", 6);
        builderProperty.a(1, 7695795625897717778L);
        builderProperty.a(1);

        builderProperty = entityBuilder.a("created", 10);
        builderProperty.a(2, 7030883465547245582L);

        builderProperty = entityBuilder.a("type", 6);
        builderProperty.a(3, 9215520217120719999L);
        builderProperty.a(2);

        builderProperty = entityBuilder.a("itemID", 6);
        builderProperty.a(4, 7529952946511788001L);
        builderProperty.a(2);

        entityBuilder.b();
    }

    /**
     * The pair given to entityBuilder.b repeats "recycled" (8, 7633220625987085553L), the highest
     * property id here.
     */
    private static void buildEntityEVolume(f modelBuilder) {
        f.a entityBuilder = modelBuilder.a("EVolume");
        entityBuilder.a(4, 2830714362106446298L);
        entityBuilder.b(8, 7633220625987085553L);
        entityBuilder.a(1);

        f.b builderProperty = entityBuilder.a("id", 6);
        builderProperty.a(1, 8428491711105968056L);
        builderProperty.a(1);

        builderProperty = entityBuilder.a("sequence", 10);
        builderProperty.a(2, 3071002377616818433L);

        builderProperty = entityBuilder.a("created", 10);
        builderProperty.a(3, 4665840767479659352L);

        builderProperty = entityBuilder.a("modified", 10);
        builderProperty.a(4, 813106682291994600L);

        builderProperty = entityBuilder.a("recycled", 1);
        builderProperty.a(8, 7633220625987085553L);
        builderProperty.a(2);

        builderProperty = entityBuilder.a("name", 9);
        builderProperty.a(5, 6514800271045346601L);

        builderProperty = entityBuilder.a("description", 9);
        builderProperty.a(6, 7359977587280016463L);

        builderProperty = entityBuilder.a("bookId", "EBook", "book", 11);
        builderProperty.a(7, 2147154354280751614L);
        builderProperty.a(1548);
        // Index 4 is the highest index number. The model-level modelBuilder.b call in getModel
        // repeats this exact pair.
        builderProperty.b(4, 5370966201978881793L);

        entityBuilder.b();
    }

    /**
     * Registers one instance per entity built in getModel, matched by name, six in each. An entity
     * added to one list must also appear in the other.
     */
    public static b builder() {
        b builder = new b(getModel());
        builder.a(EChapter_.__INSTANCE);
        builder.a(EBookExt_.__INSTANCE);
        builder.a(EBook_.__INSTANCE);
        builder.a(EAnalytics_.__INSTANCE);
        builder.a(ERecycle_.__INSTANCE);
        builder.a(EVolume_.__INSTANCE);
        return builder;
    }


    private static byte[] getModel() {
        f modelBuilder = new f();
        // Repeats EAnalytics' own pair (6, 5236009040528099175L), the highest entity id among the
        // six.
        modelBuilder.a(6, 5236009040528099175L);
        // Repeats EVolume's bookId index pair (4, 5370966201978881793L), the highest index id.
        modelBuilder.b(4, 5370966201978881793L);
        modelBuilder.c(3, 790680462542863565L);
        buildEntityEChapter(modelBuilder);
        buildEntityEBookExt(modelBuilder);
        buildEntityEBook(modelBuilder);
        buildEntityEAnalytics(modelBuilder);
        buildEntityERecycle(modelBuilder);
        buildEntityEVolume(modelBuilder);
        return modelBuilder.a();
    }
}
