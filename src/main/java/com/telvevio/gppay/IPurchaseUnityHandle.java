package com.telvevio.gppay;

/**
 * @Description: Purchase interface, invoke the external (Unity) callback method
 */
public interface IPurchaseUnityHandle {

   /**
    * Receives product details as one string, to hand on to the Unity side.
    */
   public void onPayProductInfos(String infos);

   /**
    * Receives the result of a subscription check: a PayContent QUERY_ code, a message, and the
    * entries as a JSON array of productId, expiryTimeMillis and isBuySubs.
    */
   public void onQuerySubsTimeInfos(int code, String msg, String infos);

}
