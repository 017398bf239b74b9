/*
 * Builds the serialized ObjectBox model for six entities and hands it to a BoxStoreBuilder.
 * getModel first sets the model-wide last entity, index and relation pairs. It then calls one
 * buildEntity method per entity and serializes the result with build(). Each buildEntity method
 * opens an entity, sets its id pair, lastPropertyId and flags, adds its properties and closes it
 * with entityDone. builder() passes those bytes to a new BoxStoreBuilder and registers each
 * entity's __INSTANCE object in the same order getModel builds the entities.
 */
package com.easy.easyedit.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the stored model for six entities. Each pair passed to modelBuilder.lastEntityId,
 * modelBuilder.lastIndexId and a property's indexId repeats a pair declared further down, so
 * change a number or its partner only together with its twin.
 */
public class MyObjectBox {

    /**
     * Properties here are declared in id order 1 to 4. The pair given to lastPropertyId repeats
     * the totalCount pair (4, 6637114883954940183L), the highest property id.
     */
    private static void buildEntityEAnalytics(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EAnalytics");
        // Entity id 6 is the highest entity id in the model, which is why getModel's lastEntityId
        // repeats this exact pair.
        entityBuilder.id(6, 5236009040528099175L);
        entityBuilder.lastPropertyId(4, 6637114883954940183L);
        entityBuilder.flags(1);

        ModelBuilder.PropertyBuilder builderProperty = entityBuilder.property("id", 6);
        builderProperty.id(1, 43016027168454229L);
        builderProperty.flags(1);

        // This "created" uses type code 9, the code the text properties such as "name" use, while
        // "created" in every other entity here uses 10.
        builderProperty = entityBuilder.property("created", 9);
        builderProperty.id(2, 5234047868865162765L);

        builderProperty = entityBuilder.property("totalTime", 6);
        builderProperty.id(3, 2534769586465157397L);
        builderProperty.flags(2);

        builderProperty = entityBuilder.property("totalCount", 6);
        builderProperty.id(4, 6637114883954940183L);
        builderProperty.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * Ids are not in declaration order: "recycled" is declared fifth but holds id 9. Ids run 1 to
     * 9 with none skipped, and lastPropertyId repeats the id 9 pair.
     */
    private static void buildEntityEBook(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EBook");
        // EBook holds entity id 1, the lowest, although getModel builds it third.
        entityBuilder.id(1, 9182731784017175053L);
        entityBuilder.lastPropertyId(9, 8225163096504777636L);
        entityBuilder.flags(1);

        ModelBuilder.PropertyBuilder builderProperty = entityBuilder.property("id", 6);
        builderProperty.id(1, 8215694144391383579L);
        builderProperty.flags(1);

        builderProperty = entityBuilder.property("sequence", 10);
        builderProperty.id(2, 377273326818989073L);

        builderProperty = entityBuilder.property("created", 10);
        builderProperty.id(3, 941827295614794588L);

        builderProperty = entityBuilder.property("modified", 10);
        builderProperty.id(4, 4207130221625876966L);

        builderProperty = entityBuilder.property("recycled", 1);
        // Id 9 with this exact number is repeated in lastPropertyId above. Keep both in step.
        builderProperty.id(9, 8225163096504777636L);
        builderProperty.flags(2);

        builderProperty = entityBuilder.property("name", 9);
        builderProperty.id(5, 1330802564730272512L);

        builderProperty = entityBuilder.property("author", 9);
        builderProperty.id(6, 4087707291380935699L);

        builderProperty = entityBuilder.property("cover", 9);
        builderProperty.id(7, 4013384890358460862L);

        // "locked" is the only property given flags 4; the other type-1 properties ("recycled")
        // use flags 2.
        builderProperty = entityBuilder.property("locked", 1);
        builderProperty.id(8, 807869556335692506L);
        builderProperty.flags(4);

        entityBuilder.entityDone();
    }

    /**
     * Nine properties with ids 1 to 9 and none skipped; as in EBook, "recycled" is listed fifth
     * but holds id 9, the pair lastPropertyId repeats.
     */
    private static void buildEntityEBookExt(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EBookExt");
        entityBuilder.id(2, 2230335267049148810L);
        entityBuilder.lastPropertyId(9, 9177638023597945778L);
        entityBuilder.flags(1);

        ModelBuilder.PropertyBuilder builderProperty = entityBuilder.property("id", 6);
        builderProperty.id(1, 3048747002293598759L);
        builderProperty.flags(1);

        builderProperty = entityBuilder.property("sequence", 10);
        builderProperty.id(2, 4201275994266342161L);

        builderProperty = entityBuilder.property("created", 10);
        builderProperty.id(3, 5908067447057009934L);

        builderProperty = entityBuilder.property("modified", 10);
        builderProperty.id(4, 1254472039681378338L);

        builderProperty = entityBuilder.property("recycled", 1);
        builderProperty.id(9, 9177638023597945778L);
        builderProperty.flags(2);

        builderProperty = entityBuilder.property("description", 9);
        builderProperty.id(5, 6344975039515915946L);

        builderProperty = entityBuilder.property("title", 9);
        builderProperty.id(6, 8540619197268214672L);

        builderProperty = entityBuilder.property("content", 9);
        builderProperty.id(7, 846597121584529535L);

        // The four-argument form names the target entity "EBook" and the relation name "book"
        // along with the property. Every such property in this class uses type 11 and flags 1548
        // and gets its own index id.
        builderProperty = entityBuilder.property("bookId", "EBook", "book", 11);
        builderProperty.id(8, 1470284091377003737L);
        builderProperty.flags(1548);
        // Index numbers are used once each across the model: 1 here, 2 and 3 in EChapter, 4 in
        // EVolume.
        builderProperty.indexId(1, 1198142541385715687L);

        entityBuilder.entityDone();
    }

    /**
     * No property here uses id 5, and lastPropertyId holds 11 while the highest declared id is 10,
     * on "recycled".
     */
    private static void buildEntityEChapter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EChapter");
        entityBuilder.id(3, 451865916903511378L);
        entityBuilder.lastPropertyId(11, 1912702795688508415L);
        entityBuilder.flags(1);

        ModelBuilder.PropertyBuilder builderProperty = entityBuilder.property("id", 6);
        builderProperty.id(1, 2834039697924740275L);
        builderProperty.flags(1);

        builderProperty = entityBuilder.property("sequence", 10);
        builderProperty.id(2, 2605510127880606444L);

        builderProperty = entityBuilder.property("created", 10);
        builderProperty.id(3, 9144744705311747126L);

        builderProperty = entityBuilder.property("modified", 10);
        builderProperty.id(4, 7020959830318795875L);

        builderProperty = entityBuilder.property("recycled", 1);
        builderProperty.id(10, 3761262996091930901L);
        builderProperty.flags(2);

        builderProperty = entityBuilder.property("title", 9);
        builderProperty.id(6, 3304326842725073680L);

        builderProperty = entityBuilder.property("content", 9);
        builderProperty.id(7, 7113292428821106310L);

        // EChapter holds two relations, to EVolume and to EBook, each with its own index (2 and
        // 3).
        builderProperty = entityBuilder.property("volumeId", "EVolume", "volume", 11);
        builderProperty.id(8, 2618074116022518754L);
        builderProperty.flags(1548);
        builderProperty.indexId(2, 5466771461805802096L);

        builderProperty = entityBuilder.property("bookId", "EBook", "book", 11);
        builderProperty.id(9, 1845459175155812925L);
        builderProperty.flags(1548);
        builderProperty.indexId(3, 5747063589015200529L);

        entityBuilder.entityDone();
    }

    /**
     * Properties are declared in id order 1 to 4, and lastPropertyId repeats the "itemID" pair.
     */
    private static void buildEntityERecycle(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ERecycle");
        entityBuilder.id(5, 8229341685779873563L);
        entityBuilder.lastPropertyId(4, 7529952946511788001L);
        entityBuilder.flags(1);

        ModelBuilder.PropertyBuilder builderProperty = entityBuilder.property("id", 6);
        builderProperty.id(1, 7695795625897717778L);
        builderProperty.flags(1);

        builderProperty = entityBuilder.property("created", 10);
        builderProperty.id(2, 7030883465547245582L);

        builderProperty = entityBuilder.property("type", 6);
        builderProperty.id(3, 9215520217120719999L);
        builderProperty.flags(2);

        builderProperty = entityBuilder.property("itemID", 6);
        builderProperty.id(4, 7529952946511788001L);
        builderProperty.flags(2);

        entityBuilder.entityDone();
    }

    /**
     * The pair given to lastPropertyId repeats "recycled" (8, 7633220625987085553L), the highest
     * property id here.
     */
    private static void buildEntityEVolume(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EVolume");
        entityBuilder.id(4, 2830714362106446298L);
        entityBuilder.lastPropertyId(8, 7633220625987085553L);
        entityBuilder.flags(1);

        ModelBuilder.PropertyBuilder builderProperty = entityBuilder.property("id", 6);
        builderProperty.id(1, 8428491711105968056L);
        builderProperty.flags(1);

        builderProperty = entityBuilder.property("sequence", 10);
        builderProperty.id(2, 3071002377616818433L);

        builderProperty = entityBuilder.property("created", 10);
        builderProperty.id(3, 4665840767479659352L);

        builderProperty = entityBuilder.property("modified", 10);
        builderProperty.id(4, 813106682291994600L);

        builderProperty = entityBuilder.property("recycled", 1);
        builderProperty.id(8, 7633220625987085553L);
        builderProperty.flags(2);

        builderProperty = entityBuilder.property("name", 9);
        builderProperty.id(5, 6514800271045346601L);

        builderProperty = entityBuilder.property("description", 9);
        builderProperty.id(6, 7359977587280016463L);

        builderProperty = entityBuilder.property("bookId", "EBook", "book", 11);
        builderProperty.id(7, 2147154354280751614L);
        builderProperty.flags(1548);
        // Index 4 is the highest index number. The model-level lastIndexId call in getModel
        // repeats this exact pair.
        builderProperty.indexId(4, 5370966201978881793L);

        entityBuilder.entityDone();
    }

    /**
     * The returned builder has the model and the six entities registered but is not yet built into
     * a store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(EChapter_.__INSTANCE);
        builder.entity(EBookExt_.__INSTANCE);
        builder.entity(EBook_.__INSTANCE);
        builder.entity(EAnalytics_.__INSTANCE);
        builder.entity(ERecycle_.__INSTANCE);
        builder.entity(EVolume_.__INSTANCE);
        return builder;
    }


    /**
     * Entity ids run 1 to 6 but are built in the order EChapter (3), EBookExt (2), EBook (1),
     * EAnalytics (6), ERecycle (5), EVolume (4). The last-id pairs are set before any entity is
     * added.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This is EAnalytics's entity id pair, the highest entity id.
        modelBuilder.lastEntityId(6, 5236009040528099175L);
        modelBuilder.lastIndexId(4, 5370966201978881793L);
        // Unlike the entity and index pairs, this pair is not repeated by any call in the entity
        // methods.
        modelBuilder.lastRelationId(3, 790680462542863565L);
        buildEntityEChapter(modelBuilder);
        buildEntityEBookExt(modelBuilder);
        buildEntityEBook(modelBuilder);
        buildEntityEAnalytics(modelBuilder);
        buildEntityERecycle(modelBuilder);
        buildEntityEVolume(modelBuilder);
        return modelBuilder.build();
    }
}
