/*
 * Declares the PostFileBuilder class, which has no fields or methods.
 */
package com.lanrera.oyoo.http.builder;

public class PostFileBuilder {
}
