/*
 * Mutable message whose public fields the sender sets one by one after creating it.
 */
package com.norrovel.dating.lib.event;

public class VerifyEvent {
    public int type;
    public boolean isVerifyPhoto;
    public boolean isComeFromVerifyIncomeStep2;
    public boolean isAlsoVerifyPhoto;
    public String fullName;
}
