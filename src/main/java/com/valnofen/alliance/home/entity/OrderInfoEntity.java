package com.valnofen.alliance.home.entity;

/** Order info holder of the order confirmation screen. */
public class OrderInfoEntity {
}
