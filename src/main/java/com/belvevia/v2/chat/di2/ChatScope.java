/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.belvevia.v2.chat.di2;

public class ChatScope {

}
