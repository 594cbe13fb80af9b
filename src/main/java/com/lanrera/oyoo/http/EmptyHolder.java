/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanrera.oyoo.http;

class EmptyHolder {

}
