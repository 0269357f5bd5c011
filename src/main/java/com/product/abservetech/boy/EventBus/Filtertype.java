package com.product.abservetech.boy.EventBus;

/**
 * Posted to ask the new-order list to reload.
 */
public class Filtertype {
}
