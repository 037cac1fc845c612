/*
 * Three-part version number ordered field by field, with major first, then minor, then patch;
 * equals and hashCode use the same three fields, so they agree with the ordering. The Companion
 * parses dotted text into an instance and returns null instead of throwing on bad input.
 */
package io.bidmachine.analytics.internal.core;

import java.util.List;

import unnamed.ArgsMarker;
import unnamed.ObjectUtils;
import unnamed.StringSearch;

public final class SemVer implements Comparable {
   private final int major;
   private final int minor;
   private final int patch;
   public static final Companion Companion = new Companion((ArgsMarker)null);

   public SemVer(int major, int minor, int patch) {
      this.major = major;
      this.minor = minor;
      this.patch = patch;
   }

   /**
    * The first field that differs decides the sign, so 1.10.0 sorts after 1.9.5: minor 10 beats 9
    * and patch is never reached.
    */
   public int compareVersion(SemVer other) {
      int result = ObjectUtils.compareInts(this.major, other.major);
      if (result != 0) {
         return result;
      } else {
         result = ObjectUtils.compareInts(this.minor, other.minor);
         if (result != 0) {
            return result;
         } else {
            return ObjectUtils.compareInts(this.patch, other.patch);
         }
      }
   }

   @Override
   public int compareTo(Object other) {
      // The cast means that comparing with anything other than a SemVer throws ClassCastException.
      return this.compareVersion((SemVer)other);
   }

   @Override
   public String toString() {
      return this.major + "." + this.minor + "." + this.patch;
   }

   @Override
   public boolean equals(Object other) {
      if ((Comparable)this == other) {
         return true;
      } else if (!(other instanceof SemVer)) {
         return false;
      } else if (this.major != ((SemVer)other).major) {
         return false;
      } else if (this.minor != ((SemVer)other).minor) {
         return false;
      } else {
         return this.patch == ((SemVer)other).patch;
      }
   }

   @Override
   public int hashCode() {
      // For example, SemVer(1, 2, 3) hashes to (1 * 31 + 2) * 31 + 3 = 1026.
      int result = this.major;
      result = 31 * result + this.minor;
      result = 31 * result + this.patch;
      return result;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(ArgsMarker marker) {
         this();
      }

      public final SemVer parse(String text) {
         try {
            // Null text, blank text and any parse error, such as a non-numeric or empty component,
            // all end in null through the catch below.
            if (text != null) {
               if (!StringSearch.isBlank(text)) {
                  List partsString = StringSearch.split(text, new String[]{"."}, 0, 6);
                  if (!partsString.isEmpty()) {
                     int major = 0;
                     int minor = 0;
                     int patch = 0;

                     // Components after the third are folded into the patch number.
                     for(int index = 0; index < partsString.size() && index <= 6; ++index) {
                        if (index == 0) {
                           major = Integer.parseInt((String)partsString.get(0));
                        } else if (index != 1) {
                           if (index == 2) {
                              patch = Integer.parseInt((String)partsString.get(2));
                           } else {
                              patch = patch * 100 + Integer.parseInt((String)partsString.get(index));
                           }
                        } else {
                           minor = Integer.parseInt((String)partsString.get(1));
                        }
                     }

                     return new SemVer(major, minor, patch);
                  }
               }
            }
         } catch (Throwable ignored) {
         }

         return null;
      }
   }
}
