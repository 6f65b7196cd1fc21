/*
 * Declares one method comparing two objects; DocumentID extends it.
 */
package ElmeRa.Common;

public interface Comparer {
   int compare(Object obj1, Object obj2);
}
