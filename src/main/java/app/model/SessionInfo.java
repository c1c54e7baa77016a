package app.model;

import app.billing.BillingResult;

public final class SessionInfo {

  public String name;

  public int code;

  /**
   * Copies code and name into a new result; name becomes the message.
   */
  public BillingResult toBillingResult() {
    BillingResult result = new BillingResult();
    result.code = code;
    result.message = name;
    return result;
  }
}
