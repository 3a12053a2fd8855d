package com.albenex.devAgent;

public class DevAgentOperatorInfo {
  public boolean assigned;
  public String userName;
  public String displayName;
  public Boolean autoReassignEnabled;
}
