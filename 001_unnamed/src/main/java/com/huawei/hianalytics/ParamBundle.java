/*
 * Mutable holder of four public text fields, each paired with a boolean flag, with no constructor
 * logic or validation.
 */
package com.huawei.hianalytics;

public class ParamBundle {
  public String firstText;
  
  public boolean firstFlag;
  
  public String secondText;
  
  public boolean secondFlag;
  
  public String thirdText;
  
  public boolean thirdFlag;
  
  public String fourthText;
  
  public boolean fourthFlag;
}
