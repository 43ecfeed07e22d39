/*
 * Holds one key sequence's state: the table and field it serves, the current value, how many keys
 * are fetched as one block, and the upper bound of the cached block.
 */
package com.lorretro.das.identifier;

public class Identifier {

  private String tableName = null;
  
  private String fieldName = null;
  
  private long curVal = 0;
  
  /**
   * The XML store keeps no maximum; IdentifierManager.load derives it as curVal plus fetchCount.
   */
  private long maxVal = 0;
  
  private int fetchCount = 0;

  public int getFetchCount() {
    return fetchCount;
  }

  public void setFetchCount(int fetchCount) {
    this.fetchCount = fetchCount;
  }

  public long getCurVal() {
    return curVal;
  }

  public void setCurVal(long curVal) {
    this.curVal = curVal;
  }

  public String getFieldName() {
    return fieldName;
  }

  public void setFieldName(String fieldName) {
    this.fieldName = fieldName;
  }

  public long getMaxVal() {
    return maxVal;
  }

  public void setMaxVal(long maxVal) {
    this.maxVal = maxVal;
  }

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }
  
}
