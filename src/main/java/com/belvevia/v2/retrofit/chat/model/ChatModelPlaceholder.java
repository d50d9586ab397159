/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.belvevia.v2.retrofit.chat.model;

public class ChatModelPlaceholder
{
}
