/*
 * Kotlin Function0 that builds a new WordDao; WordDao's Lazy calls it once to create the shared
 * instance. super(0) declares zero arity.
 */
package app.wordbook.db;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class WordDaoCreator extends Lambda<WordDao> implements Function0<WordDao> {
   public static final WordDaoCreator INSTANCE = new WordDaoCreator();

   @Override
   @NotNull
   public final WordDao invoke() {
      return new WordDao();
   }

   public WordDaoCreator() {
      super(0);
   }
}
