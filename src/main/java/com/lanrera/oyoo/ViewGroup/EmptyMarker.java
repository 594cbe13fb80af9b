/*
 * Empty package-private class with no members or behavior.
 */
package com.lanrera.oyoo.ViewGroup;

class EmptyMarker {
}
