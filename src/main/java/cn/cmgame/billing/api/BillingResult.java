/*
 * Integer codes for billing outcomes, such as 1 for success, 2 for failure and 3 for cancellation.
 */
package cn.cmgame.billing.api;

public class BillingResult
{
  public static final int CANCELLED = 3;
  public static final int CAN_NOT_SUBSCRIBED = 21;
  public static final int FAILED = 2;
  public static final int HAS_BOUGHT_PROPS_TYPE_ONCE = 22;
  public static final int NONE = 0;
  public static final int SUBSCRIBED = 4;
  public static final int SUCCESS = 1;
}
