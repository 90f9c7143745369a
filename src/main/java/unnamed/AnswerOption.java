/*
 * Contract for an answer: an integer score plus value-based equality and hashing.
 */
package unnamed;

public interface AnswerOption {
   int getValue();

   @Override
   boolean equals(Object obj);

   @Override
   int hashCode();
}
