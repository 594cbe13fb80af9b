/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package com.lanrera.oyoo.adapter;

class EmptyPlaceholder {

}
