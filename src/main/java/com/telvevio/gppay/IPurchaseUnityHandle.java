package com.telvevio.gppay;

/**
 * @Description: Purchase interface, invoke the external (Unity) callback method
 */
public interface IPurchaseUnityHandle {

   /**
    * Receives product details as one string, to hand on to the Unity side.
    */
   public void onPayProductInfos(String infos);

}
