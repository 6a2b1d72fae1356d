/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixneren.photosuite.games.quiz;

class QuizPlaceholder {
}
