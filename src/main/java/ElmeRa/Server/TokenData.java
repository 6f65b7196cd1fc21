/*
 * Holds one token's type, text and end index, and computes the text's hash code only when first
 * asked.
 */
package ElmeRa.Server;

/**
 * Maintains information about a specific token.
 */
public class TokenData
{
  protected int    tokenType = 0;
  protected String tokenData = null;

  private int endTokenIndex = 0;
  private int tokenHash = 0;


  protected TokenData()
  {
  }

  public TokenData(int tokenType, String tokenData, int endTokenIndex)
  {
    this.tokenType = tokenType;
    this.tokenData = tokenData;
    this.endTokenIndex = endTokenIndex;
    this.tokenHash = 0;
  }


  public int length()
  {
    if (tokenData != null)
      return tokenData.length();
    else
      return 0;
  }

  public String getTokenData()
  {
    // Null text reads as an empty string, which matches length() returning 0.
    if (tokenData != null)
      return tokenData;
    else
      return "";
  }

  public int hashCode()
  {
    // A cached zero means the hash is not yet computed, so text that hashes to zero is rehashed on
    // every call, and null text gives 0.
    if (tokenHash == 0 && tokenData != null)
      tokenHash = tokenData.hashCode();

    return tokenHash;
  }

  public void setEndTokenIndex(int ndx)
  {
    endTokenIndex = ndx;
  }

  public int getEndTokenIndex()
  {
    return endTokenIndex;
  }

  public int getTokenType()
  {
    return tokenType;
  }

}
