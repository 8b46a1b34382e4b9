/*
 * Empty model class with no fields or behaviour.
 */
package com.galtavia.card.assistant.model;

public class LoginBean {
}
