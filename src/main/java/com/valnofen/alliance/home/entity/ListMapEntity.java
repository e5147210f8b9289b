package com.valnofen.alliance.home.entity;

/** Order goods list holder of the order confirmation screen. */
public class ListMapEntity {
}
