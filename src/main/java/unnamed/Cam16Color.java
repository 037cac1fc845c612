/*
 * Converts between packed ARGB colors and a color-appearance description made of hue, chroma, j
 * and values derived from them. fromColor runs the forward path: linearized sRGB to XYZ, XYZ to a
 * cone-like RGB, per-channel adaptation by rgbD, a compressive response, then the opponent a/b
 * values that give hue, j and chroma. toXyz runs the same chain backwards from hue, chroma and j
 * under the conditions it is given and returns a packed color from ColorSpaceUtils.xyzToColor.
 * fromJch builds an instance straight from j, chroma and hue. Both factories use
 * ColorViewingConditions.DEFAULT.
 */
package unnamed;

import android.graphics.Color;

public final class Cam16Color {
	public final float j;
	   public final float brightness;
	   public final float saturation;
	   public final float chroma;
	public final float hue;
	/**
	 * Holds the constructor's q argument; both factories pass 1.7·j/(1+0.007·j), so j = 50 gives
	 * 85/1.35 ≈ 62.96.
	 */
	public final float lightness;
   /**
    * q is stored in lightness, m in brightness and b in saturation; both factories pass their
    * hue-rotated components astar and bstar as m and b.
    */
   public Cam16Color(float hue, float chroma, float j, float q, float m, float b) {
      this.hue = hue;
      this.chroma = chroma;
      this.j = j;
      this.lightness = q;
      this.brightness = m;
      this.saturation = b;
   }
	   /**
	    * Only hue, chroma and j are read, so the other three fields have no effect on the result.
	    */
	   public final int toXyz(ColorViewingConditions viewingConditions) {
		      float chroma = this.chroma;
		      float j = this.j;
		      double jValue;
		      float alpha;
		      // With zero chroma or zero j, alpha stays 0 and the sqrt(0) division is skipped; t,
		      // gamma, a and b then become 0, so rA, gA and bA are all equal to p2·460/1403.
		      if(chroma != 0.0 && (jValue = j) != 0.0) {
		         alpha = chroma / (float)Math.sqrt(jValue / 100.0);
		      } else {
		         alpha = 0.0F;
		      }

		      double alphaValue = alpha;
		      float n = viewingConditions.n;
		      float fl = viewingConditions.fl;
		      // Inverts alpha = (1.64 − 0.29^n)^0.73 · t^0.9 from fromColor, so 1.1111… is 1/0.9.
		      float t = (float)Math.pow(alphaValue / Math.pow(1.64 - Math.pow(0.29, n), 0.73), 1.1111111111111112);
		      double hueRadians = hue * 3.1415927F / 180.0F;
		      // Eccentricity term; fromColor adds 360 to hues below 20.14°, which leaves this
		      // cosine unchanged.
		      float eHue = (float)(Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
		      // Undoes j = 100·(A/aw)^(c·z) from fromColor: the achromatic response is
		      // aw·(j/100)^(1/(c·z)), and p2 is that value divided by nbb.
		      float ac = viewingConditions.aw * (float)Math.pow(j / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
		      float p1 = eHue * 3846.1538F * viewingConditions.nc * viewingConditions.ncb;
		      float p2 = ac / viewingConditions.nbb;
		      float hSin = (float)Math.sin(hueRadians);
		      float hCos = (float)Math.cos(hueRadians);
		      // Solves for the magnitude gamma of the opponent pair from t, hue and p2; a and b
		      // are then gamma along the cosine and sine of the hue.
		      float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
		      float a = hCos * gamma;
		      float b = gamma * hSin;
		      float p2Scaled = p2 * 460.0F;
		      float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
		      float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
		      float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;
		      // Inverts 400·x/(x+27.13) as x = 27.13·|r|/(400 − |r|), with max(0, …) clamping a
		      // negative result when |r| exceeds 400. The power 2.38095 (1/0.42) and the 100/fl
		      // scale then undo the forward compression, and the sign of rA is restored.
		      float rCBase = (float)Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
		      float signum = Math.signum(rA);
		      float flScale = 100.0F / fl;
		      float rC = signum * flScale * (float)Math.pow(rCBase, 2.380952380952381);
		      float gCBase = (float)Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
		      float gC = Math.signum(gA) * flScale * (float)Math.pow(gCBase, 2.380952380952381);
		      float bCBase = (float)Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
		      float bC = Math.signum(bA) * flScale * (float)Math.pow(bCBase, 2.380952380952381);
		      // Divides out the per-channel adaptation factors that fromColor multiplies in, then
		      // maps back to XYZ.
		      float[] rgbD = viewingConditions.rgbD;
		      float rF = rC / rgbD[0];
		      float gF = gC / rgbD[1];
		      float bF = bC / rgbD[2];
		      float[][] camToXyz = JsonUtils.CAM16_RGB_TO_XYZ;
		      float x = camToXyz[0][0] * rF + camToXyz[0][1] * gF + camToXyz[0][2] * bF;
		      float y = camToXyz[1][0] * rF + camToXyz[1][1] * gF + camToXyz[1][2] * bF;
		      return ColorSpaceUtils.xyzToColor(x, y, camToXyz[2][0] * rF + camToXyz[2][1] * gF + camToXyz[2][2] * bF);
		   }

   /**
    * The alpha byte of argb is ignored; only the red, green and blue channels are read.
    */
   public static Cam16Color fromColor(int argb) {
	      ColorViewingConditions conditions = ColorViewingConditions.DEFAULT;
	      float redL = JsonUtils.linearize(Color.red(argb));
	      float greenL = JsonUtils.linearize(Color.green(argb));
	      float blueL = JsonUtils.linearize(Color.blue(argb));
	      float[][] srgbToXyz = JsonUtils.SRGB_TO_XYZ;
	      float x = srgbToXyz[0][0] * redL + srgbToXyz[0][1] * greenL + srgbToXyz[0][2] * blueL;
	      float y = srgbToXyz[1][0] * redL + srgbToXyz[1][1] * greenL + srgbToXyz[1][2] * blueL;
	      float z = srgbToXyz[2][0] * redL + srgbToXyz[2][1] * greenL + srgbToXyz[2][2] * blueL;
	      float[][] xyzToCam = JsonUtils.XYZ_TO_CAM16_RGB;
	      float rT = xyzToCam[0][0] * x + xyzToCam[0][1] * y + xyzToCam[0][2] * z;
	      float gT = xyzToCam[1][0] * x + xyzToCam[1][1] * y + xyzToCam[1][2] * z;
	      float bT = xyzToCam[2][0] * x + xyzToCam[2][1] * y + xyzToCam[2][2] * z;
	      float[] rgbD = conditions.rgbD;
	      float flRoot = conditions.flRoot;
	      float c = conditions.c;
	      float aw = conditions.aw;
	      float rD = rgbD[0] * rT;
	      float gD = rgbD[1] * gT;
	      float bD = rgbD[2] * bT;
	      float fl = conditions.fl;
	      // Compression works on the magnitude and puts the sign back afterwards, so negative
	      // channels produced by the matrices stay negative instead of making pow return NaN.
	      float rAF = (float)Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
	      float gAF = (float)Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
	      float bAF = (float)Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
	      float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
	      float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
	      float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
	      double bAValue = bA;
	      // a = (11r − 12g + b)/11 and b = (r + g − 2b)/9 are the opponent pair whose angle gives
	      // the hue and whose length feeds t.
	      float a = (float)(gA * -12.0 + rA * 11.0 + bAValue) / 11.0F;
	      float b = (float)(rA + gA - bAValue * 2.0) / 9.0F;
	      float gA20 = gA * 20.0F;
	      float u = (21.0F * bA + (rA * 20.0F + gA20)) / 20.0F;
	      float p2 = (rA * 40.0F + gA20 + bA) / 20.0F;
	      // atan2 yields −180..180 degrees, so, for example, −30 becomes 330; the result is kept
	      // within [0, 360).
	      float hue = (float)Math.atan2(b, a) * 180.0F / 3.1415927F;
	      if(hue < 0.0F) {
	         hue += 360.0F;
	      } else if(hue >= 360.0F) {
	         hue -= 360.0F;
	      }

	      float hueRadians = 3.1415927F * hue / 180.0F;
	      // j = 100·(p2·nbb/aw)^(c·z), so j is 100 when p2·nbb equals aw.
	      float j = (float)Math.pow(p2 * conditions.nbb / aw, conditions.z * c) * 100.0F;
	      // result unused
	      Math.sqrt(j / 100.0F);
	      float awPlus4 = aw + 4.0F;
	      // t is the eccentricity term times 3846.1538, nc, ncb and the a/b length, divided by u +
	      // 0.305.
	      float t = (float)(Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
	              * 0.25F * 3846.1538F * conditions.nc * conditions.ncb * (float)Math.sqrt(b * b + a * a) / (u + 0.305F);
	      // chroma = alpha·sqrt(j/100), so a color with j = 0 always gets chroma 0.
	      float alpha = (float)Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float)Math.pow(t, 0.9);
	      float chroma = alpha * (float)Math.sqrt(j / 100.0);
	      Math.sqrt(alpha * c / awPlus4);
	      // mstar = ln(1 + 0.0228·flRoot·chroma)/0.0228, since 43.85965 ≈ 1/0.0228; astar and
	      // bstar spread it along the hue angle.
	      float mstar = (float)Math.log(flRoot * chroma * 0.0228F + 1.0F) * 43.85965F;
	      double hueRad = hueRadians;
	      float astar = mstar * (float)Math.cos(hueRad);
	      float bstar = mstar * (float)Math.sin(hueRad);
	      return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
	   }
   /**
    * Uses the same mstar and lightness formulas as fromColor, taking flRoot·chroma as the input to
    * the log; chroma 0 gives mstar 0, so brightness and saturation are 0.
    */
   public static Cam16Color fromJch(float j, float chroma, float hue) {
	      ColorViewingConditions conditions = ColorViewingConditions.DEFAULT;
	      float c = conditions.c;
	      double jRatio = j / 100.0;
	      // result unused
	      Math.sqrt(jRatio);
	      float awPlus4 = conditions.aw + 4.0F;
	      float m = conditions.flRoot * chroma;
	      Math.sqrt(chroma / (float)Math.sqrt(jRatio) * conditions.c / awPlus4);
	      float mstar = (float)Math.log(m * 0.0228 + 1.0) * 43.85965F;
	      double hueRadians = 3.1415927F * hue / 180.0F;
	      float astar = mstar * (float)Math.cos(hueRadians);
	      float bstar = mstar * (float)Math.sin(hueRadians);
	      return new Cam16Color(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
	   }
}
