/*
 * Holds a mutable pair of integer coordinates, compared by value, with a matching hash and a
 * bracketed text form.
 */
package com.ixneren.common.android.image;

import com.ixneren.common.Proguard;

public class Point implements Proguard.Keep{
  public int x;
  public int y;

  public Point(int x, int y){
    this.x=x;
    this.y=y;
  }

  @Override
  public boolean equals(Object obj){
    if(!(obj instanceof Point)){
      return false;
    }

    Point other = (Point)obj;
    return other.x==x && other.y==y;
  }

  @Override
  public int hashCode(){
    // Multiplication binds before XOR, so (1,1) hashes to 13 ^ 31 = 18.
    return x*13^y*31;
  }

  @Override
  public String toString(){
    return "["+x+","+y+"]";
  }
}
