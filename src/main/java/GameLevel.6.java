// Movement planning helpers, the circle-point search and the integer square root.
public final class GameLevel {
  static Player hero;
  public static final byte STATE_IDLE   = 0;
  public static final byte STATE_ACTIVE = 8;

  // Merge two override arrays: entries of `prefer` equal to -1 fall back to `base`.
  public short[] mergeOverrides(short[] base, short[] prefer) {
    // All sixteen slots start at -1, the value that mergeOverrides treats as "no override", so
    // both inputs must have at least sixteen entries and the result is always a new array.
    final short[] out = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // For example, base[2] = 1 with prefer[2] = -1 gives 1, while prefer[0] = 40 gives 40 whatever
    // base[0] holds.
    for (int k = 0; k < out.length; k++)
      out[k] = prefer[k] == -1 ? base[k] : prefer[k];
    return out;
  }

  // Plan one frame of character movement: returns the adjusted position and flags.
  public short[] planMove(short x, short y, short w, boolean alive, boolean fallen,
                   short gravity, short jumpPower, short upBound, short downBound,
                   short heroX, short heroY, short modeX, short orient, short route,
                   short heroW, short shift) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    // Slot 11 is set when either side probe box overlaps.
    if (SpriteTable.intersects(x, y, w, gravity, jumpPower - 70, upBound - heroY, 10, 10)
        || SpriteTable.intersects(x, y, w, gravity, jumpPower + 90, upBound - heroY, 10, 10))
      r[11] = 1;
    // Slot 11 is cleared when the box at (modeX, orient) overlaps.
    if (SpriteTable.intersects(x, y, w, gravity, modeX, orient, 30, 30))
      r[11] = 0;

    // With shift == 1 the arguments are passed to computeVelocity by position, so jumpPower
    // becomes its targetX and upBound its targetY, and mode 2 drives both axes; computeVelocity
    // never writes slot 11, so the probe result in r survives the merge.
    if (shift == 1) {
      final short[] next = computeVelocity(jumpPower, upBound, downBound, heroX, x, y, w, gravity, modeX, orient, route, heroW, (short)2);
      return mergeOverrides(r, next);
    }
    // Otherwise the character patrols a 600 by 80 box whose corner is at (jumpPower - 300, upBound
    // - 80 - heroY), 7 units across and 2 vertically per frame.
    final short[] next2 = advanceBounce((short)600, (short)80,
        (short)(jumpPower - 300), (short)(upBound - 80 - heroY), x, y, alive, fallen, (byte)7, (byte)2, true);
    // These are set to 0 rather than -1 so that the merge takes them, while slot 11 still comes
    // from r because advanceBounce writes only slots 0 to 3.
    next2[9] = 0;
    next2[10] = 0;
    next2[4] = 0;
    return mergeOverrides(r, next2);
  }

  // Step heroX/heroY toward or away from (modeX, orient) along the axes orientationMode selects.
  public short[] computeVelocity(short targetX, short targetY, short w, short h, short heroX, short heroY, short heroW,
                          short shift, short modeX, short orient, short gravity, short jumpPower, short orientationMode) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    // An axis with a flag of 0 or -1 is not driven: its target goes to slot 7 or 8 and its flag
    // slot (9 or 10) becomes 1.
    if (gravity == -1 || gravity == 0) {
      r[7] = targetX;
      r[9] = 1;
    }
    if (jumpPower == -1 || jumpPower == 0) {
      r[8] = targetY;
      r[10] = 1;
    }
    if (orientationMode == 0 || orientationMode == 2) {
      if (gravity == 1) {
        // The step grows as the hero nears modeX, with a floor of 5; heroX = 100 and modeX = 60
        // give (150 - 40) / 10 = 11, so with gravity 1 r[0] = 89 and r[2] = 0, while a gap of 200
        // gives -5 and so a step of 5.
        r[0] = (short)Math.max(5, (150 - Math.abs(heroX - modeX)) / 10);
        if (heroX - modeX > 0) {
          r[2] = 0;
          r[0] = (short)(heroX - r[0]);
        } else {
          r[2] = 1;
          r[0] = (short)(heroX + r[0]);
        }
        if (SpriteTable.intersects(modeX, orient, w, h, heroX, heroY, heroW, shift))
          r[9] = 2;
      }
      // Mode 2 uses the same step size in the opposite direction, moving away from modeX.
      if (gravity == 2) {
        r[0] = (short)Math.max(5, (150 - Math.abs(heroX - modeX)) / 10);
        if (heroX - modeX > 0) {
          r[2] = 1;
          r[0] = (short)(heroX + r[0]);
        } else {
          r[2] = 0;
          r[0] = (short)(heroX - r[0]);
        }
      }
    }
    if (orientationMode == 1 || orientationMode == 2) {
      if (jumpPower == 1) {
        // The vertical step uses 180 instead of 150; with jumpPower 1 it moves toward orient and
        // sets r[3] = 1 when y decreases.
        r[1] = (short)Math.max(5, (180 - Math.abs(heroY - orient)) / 10);
        if (heroY - orient > 0) {
          r[3] = 1;
          r[1] = (short)(heroY - r[1]);
          if (r[1] - orient < 0) {}
        } else {
          r[3] = 0;
          r[1] = (short)(heroY + r[1]);
        }
        if (SpriteTable.intersects(modeX, orient, w, h, heroX, heroY, heroW, shift))
          r[10] = 2;
      }
      if (jumpPower == 2) {
        r[1] = (short)Math.max(5, (180 - Math.abs(heroY - orient)) / 10);
        if (heroY - orient > 0) {
          r[3] = 0;
          r[1] = (short)(heroY + r[1]);
        } else {
          r[3] = 1;
          r[1] = (short)(heroY - r[1]);
        }
      }
    }
    return r;
  }

  // Hold and face the hero while the box (oX, oY, oW, oH) overlaps the probe; otherwise advance the patrol.
  public short[] planEvade(short orbitMinX, short orbitMinY, short w, short h, short orbitSpeed, short orbitWidth,
                    boolean falling, boolean uprising, byte pickNearMode, byte pickFarMode,
                    short oX, short oY, short oW, short oH) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // The probe box starts 20 units left of orbitSpeed and is 70 wide; on overlap slot 4 is 10 and
    // slot 2 is 1 only when hero.chance exceeds orbitSpeed by more than 5.
    if (SpriteTable.intersects(oX, oY, oW, oH, orbitSpeed - 20, orbitWidth, 70, oH)) {
      r[4] = 10;
      r[2] = (short)(hero.chance - orbitSpeed > 5 ? 1 : 0);
    } else {
      final short[] next = advanceBounce(orbitMinX, orbitMinY, w, h, orbitSpeed, orbitWidth, falling, uprising, pickNearMode, pickFarMode, true);
      next[4] = 0;
      return next;
    }
    return r;
  }

  // Advance the patrol/hop one frame inside [minX, minX + axisRangeU] and [minY, minY + axisRangeJ];
  // flips direction at the limits.
  public short[] advanceBounce(short axisRangeU, short axisRangeJ, short minX, short minY, short xInit, short yInit,
                        boolean orient, boolean jump, byte step, byte stepJump, boolean skipBounds) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // When skipBounds is false the incoming direction is inverted here and inverted back at slot
    // 2, so the caller's flag has the opposite meaning; inside, o true means moving toward larger
    // x.
    boolean o = skipBounds ? orient : !orient;
    if (axisRangeU > 0) {
      if (o) {
        // The position can pass the limit for one frame: minX 0, range 600, x 598 and step 7 give
        // 605, and only the direction flips.
        xInit += step;
        if (xInit > minX + axisRangeU)
          o = false;
      } else {
        xInit -= step;
        if (xInit < minX)
          o = true;
      }
    }
    // A range of zero or less leaves y and the jump flag unchanged.
    if (axisRangeJ > 0) {
      if (!jump) {
        yInit += stepJump;
        if (yInit > minY + axisRangeJ)
          jump = true;
      } else {
        yInit -= stepJump;
        if (yInit < minY)
          jump = false;
      }
    }
    r[0] = xInit;
    r[1] = yInit;
    r[2] = (short)(skipBounds ? (o ? 1 : 0) : (o ? 0 : 1));
    r[3] = (short)(jump ? 1 : 0);
    return r;
  }

  // Walk a point along the circle of diameter w placed at (minX, minY) until it is at least
  // pickStep away from the target offset.
  public short[] orbitPoint(short minX, short minY, int w, int h, int playerX_, boolean ori, boolean orientation, byte pickStep) {
    final short[] r = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    // dx and dy give the target (h, playerX_) relative to the circle's centre at (minX + w/2, minY
    // + w/2).
    int dx = h - minX - w / 2;
    int dy = playerX_ - minY - w / 2;
    int py = dy;
    int px = dx;
    // With w = 100 the threshold is 35: when the target lies at least that far above or below the
    // centre, px drives the walk and py is derived; otherwise py drives it.
    if (py <= -w * 7 / 20 || py >= w * 7 / 20) {
      ori = py > 0;
      if (px >= w / 2) {
        ori = true;
        px = w / 2;
      }
      if (px <= -w / 2) {
        ori = false;
        int lowX = -w / 2;
      }
      // w * w / 4 is the squared radius, so py is the circle height at px, with ori choosing the
      // sign.
      int root = isqrt(w * w / 4 - px * px);
      py = ori ? root : -root;
      // Each pass moves px one unit, toward smaller x when ori is true, until the squared distance
      // to the target reaches pickStep squared.
      while ((px - dx) * (px - dx) + (py - dy) * (py - dy) < pickStep * pickStep) {
        if (px >= w / 2) {
          ori = true;
          px = w / 2;
        }
        if (px <= -w / 2) {
          ori = false;
          int lowX = -w / 2;
        }
        px += ori ? -1 : 1;
        root = isqrt(w * w / 4 - px * px);
        py = ori ? root : -root;
      }
    } else {
      orientation = px < 0;
      if (py >= w / 2) {
        orientation = true;
        py = w / 2;
      }
      if (py <= -w / 2) {
        orientation = false;
        int lowY = -w / 2;
      }
      int root = isqrt(w * w / 4 - py * py);
      px = orientation ? -root : root;
      while ((py - dy) * (py - dy) + (px - dx) * (px - dx) < pickStep * pickStep) {
        if (py >= w / 2) {
          orientation = true;
          py = w / 2;
        }
        if (py <= -w / 2) {
          orientation = false;
          int lowY = -w / 2;
        }
        py += orientation ? -1 : 1;
        root = isqrt(w * w / 4 - py * py);
        px = orientation ? -root : root;
      }
    }
    // Adding the centre back turns the offsets into level coordinates.
    r[0] = (short)(px + minX + w / 2);
    r[1] = (short)(py + minY + w / 2);
    r[2] = (short)(ori ? 1 : 0);
    r[3] = (short)(orientation ? 1 : 0);
    return r;
  }

  // Integer square root: Newton's method on i * 10000, scaled back down by 100.
  public static final int isqrt(int i) {
    if (i > 0) {
      // Scaling by 10000 makes the root 100 times larger, so the final division by 100 truncates
      // after a more precise estimate; i = 2 settles at 141 and returns 1.
      int scaled = i * 10000;
      int x = 10000;
      int prev;
      do {
        prev = x;
        // The shift binds more loosely than the addition, so this halves (scaled / x + x).
        x = scaled / x + x >> 1;
      } while (x < prev);
      return prev / 100;
    }
    // Zero and negative inputs return 0.
    return 0;
  }
}
