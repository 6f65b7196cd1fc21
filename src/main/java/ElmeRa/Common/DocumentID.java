package ElmeRa.Common;

/**
 * This interface is used to represent a "tree" based document id.
 */
public interface DocumentID extends Comparer {

	/**
	 * Instance factory: an existing id is needed to build another from a string and a product
	 * name.
	 */
	public DocumentID create(String s, String productName);
	public String getDocumentID();

	public int getDepth();

	public boolean hasChildren();

	public DocumentID getParentID();

	public DocumentID getProductID();

	// helpers

	public boolean equals(Object docid);

	public int compareTo(DocumentID docid);

	public boolean isParentOf(DocumentID docid);

	public boolean isChildOf(DocumentID docid);

	public boolean isDescendantOf(DocumentID docid);

	public boolean isAncestorOf(DocumentID docid);

}
