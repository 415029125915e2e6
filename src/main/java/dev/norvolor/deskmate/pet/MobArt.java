package dev.norvolor.deskmate.pet;

import java.util.List;

/**
 * Procedural pixel art for the built-in pets: each mob sits at a desk, drawn
 * on a 128x128 canvas from a few colour {@link Ramp ramps} and an 8x8 face.
 */
public final class MobArt {

	/**
	 * Frames are SIZE x SIZE ARGB ints in row-major order: pixel (x, y) is at index x + y * SIZE.
	 */
	public static final int SIZE = 128;

	/** Four shades of one colour: the surface, and what the light did to it. */
	public record Ramp(int light, int base, int shade, int dark) {
		/**
		 * Takes base first, unlike the record's own order, which starts with light. All the
		 * constants below use this order.
		 */
		public static Ramp of(int base, int light, int shade, int dark) {
			return new Ramp(light, base, shade, dark);
		}
	}

	/** One mob = its colour ramps, a face, and how much the surface mottles. */
	public record Look(
			String name,
			Ramp skin,
			Ramp shirt,
			Ramp trousers,
			Ramp hair,
			int eye,
			int mouth,
			int mottle,
			String[] face) {}

	/**
	 * The behaviours worth drawing: four shapes cover the lot.
	 */
	public enum Pose {
		RESTING,
		LEFT_DOWN,
		RIGHT_DOWN,
		SLEEPING
	}

	// The desk and its props.
	private static final Ramp DESK = Ramp.of(0xFF6E4A2E, 0xFF875C3A, 0xFF553920, 0xFF3A2615);
	private static final Ramp BOARD = Ramp.of(0xFF31363D, 0xFF3E444C, 0xFF242830, 0xFF15181C);
	private static final Ramp KEYCAP = Ramp.of(0xFF4B525B, 0xFF5A626C, 0xFF3A4048, 0xFF23272D);
	private static final Ramp MOUSE = Ramp.of(0xFF454B54, 0xFF555C66, 0xFF343940, 0xFF1E2126);
	/** Glow on the mouse's scroll wheel. */
	private static final int GLOW = 0xFFC8503C;

	// --- Body layout on the 128x128 canvas ----------------------------------

	private static final int HEAD_X = 32; // left edge of the head
	/**
	 * The head is 8 texels of 8 pixels: 64 rows from 6 to 69, ending just above TORSO_Y.
	 */
	private static final int HEAD_Y = 6; // rows 6..69
	private static final int TEXEL = 8; // 8x8 blocks inside the face
	private static final int TORSO_X0 = 44;
	private static final int TORSO_X1 = 83;
	private static final int TORSO_Y = 70;
	/** Where the desk surface starts. */
	private static final int DESK_TOP = 102;

	// --- The eight looks -----------------------------------------------------

	private static final List<Look> LOOKS = List.of(
			new Look(
					"Steve",
					Ramp.of(0xFFB4795E, 0xFFC98D6F, 0xFF98614A, 0xFF6E4433),
					Ramp.of(0xFF00ACAC, 0xFF20C8C8, 0xFF008A8A, 0xFF00595C),
					Ramp.of(0xFF3B3BA8, 0xFF4A4AC4, 0xFF2C2C82, 0xFF1B1B55),
					Ramp.of(0xFF3F2A1B, 0xFF553A26, 0xFF2B1C11, 0xFF190F09),
					0xFF3A5BC8,
					0xFF54301F,
					0,
					new String[] {"hhhhhhhh", "hhhhhhhh", "hwe..ewh", "h......h", "...mm...", "..mmmm..", "..ssss..", "........"}),
			new Look(
					"Alex",
					Ramp.of(0xFFD3A183, 0xFFE7B99A, 0xFFB4846A, 0xFF86604B),
					Ramp.of(0xFF3D7A3A, 0xFF4E9A4A, 0xFF2E5C2C, 0xFF1D3A1C),
					Ramp.of(0xFF6E5236, 0xFF88663F, 0xFF543E29, 0xFF33251A),
					Ramp.of(0xFFB4551E, 0xFFD26A2A, 0xFF8C4116, 0xFF5C2A0E),
					0xFF3E8C4A,
					0xFF7A4A33,
					0,
					new String[] {"hhhhhhhh", "hhhhhhhh", "hwe..ewh", "h......h", "...mm...", "..mmmm..", "h......h", "h......h"}),
			new Look(
					"Creeper",
					Ramp.of(0xFF64A860, 0xFF7CC077, 0xFF4E8A4C, 0xFF2E5A2E),
					Ramp.of(0xFF5C9E58, 0xFF74B870, 0xFF477F45, 0xFF2A5228),
					Ramp.of(0xFF548E52, 0xFF6AA866, 0xFF41733F, 0xFF264A25),
					null,
					0xFF0C1A0C,
					0xFF0C1A0C,
					3,
					new String[] {
						"........", ".mm..mm.", ".mm..mm.", "...mm...", "..mmmm..", "..mmmm..", "..m..m..", "........"
					}),
			new Look(
					"Skeleton",
					Ramp.of(0xFFC4C4C4, 0xFFDCDCDC, 0xFF9E9E9E, 0xFF6C6C6C),
					Ramp.of(0xFFBDBDBD, 0xFFD5D5D5, 0xFF979797, 0xFF676767),
					Ramp.of(0xFFB5B5B5, 0xFFCECECE, 0xFF909090, 0xFF616161),
					null,
					0xFF141414,
					0xFF141414,
					1,
					new String[] {
						"........", "........", ".mm..mm.", ".mm..mm.", "........", "..mmmm..", "..m.m.m.", "........"
					}),
			new Look(
					"Zombie",
					Ramp.of(0xFF4F7A3A, 0xFF659449, 0xFF3C602C, 0xFF25401B),
					Ramp.of(0xFF00ACAC, 0xFF20C8C8, 0xFF008A8A, 0xFF00595C),
					Ramp.of(0xFF3B3BA8, 0xFF4A4AC4, 0xFF2C2C82, 0xFF1B1B55),
					null,
					0xFF14200F,
					0xFF14200F,
					2,
					new String[] {"........", "........", ".mm..mm.", ".mm..mm.", "........", "..m..m..", "..mmmm..", "........"}),
			new Look(
					"Enderman",
					Ramp.of(0xFF26262F, 0xFF35353F, 0xFF1A1A21, 0xFF0C0C10),
					Ramp.of(0xFF212129, 0xFF2E2E38, 0xFF16161C, 0xFF0A0A0D),
					Ramp.of(0xFF1D1D24, 0xFF292932, 0xFF131318, 0xFF08080B),
					null,
					0xFFD24DEA,
					0xFF17171C,
					0,
					new String[] {"........", "........", "........", "eee..eee", "........", "........", "........", "........"}),
			new Look(
					"Slime",
					Ramp.of(0xFF6FC45C, 0xFF8FDC7E, 0xFF57A247, 0xFF35702C),
					Ramp.of(0xFF68BC56, 0xFF86D275, 0xFF519B42, 0xFF316A29),
					Ramp.of(0xFF63B451, 0xFF7FC96F, 0xFF4C943E, 0xFF2D6425),
					null,
					0xFF23461D,
					0xFF23461D,
					2,
					new String[] {"........", "........", ".mm..mm.", ".mm..mm.", "........", "..m..m..", "...mm...", "........"}),
			new Look(
					"Pig",
					Ramp.of(0xFFE09292, 0xFFF2AFAF, 0xFFBE7373, 0xFF8E5252),
					Ramp.of(0xFFDA8A8A, 0xFFEDA6A6, 0xFFB86D6D, 0xFF894E4E),
					Ramp.of(0xFFD48383, 0xFFE79F9F, 0xFFB26868, 0xFF844A4A),
					null,
					0xFF6E3B3B,
					0xFF6E3B3B,
					1,
					new String[] {"........", ".mm..mm.", ".mm..mm.", "........", "..ssss..", "..smsm..", "..ssss..", "........"}));

	private MobArt() {}

	public static List<Look> looks() {
		return LOOKS;
	}

	// --- A tiny raster the frames are painted onto ---------------------------

	private static void set(int[] px, int x, int y, int colour) {
		// Writes outside the canvas are dropped, so shapes may run off its edges.
		if (x < 0 || y < 0 || x >= SIZE || y >= SIZE) {
			return;
		}
		px[x + y * SIZE] = colour;
	}

	private static void fill(int[] px, int x0, int y0, int x1, int y1, int colour) {
		// Both corners are inclusive and clipped to the canvas.
		for (int py = Math.max(0, y0); py <= Math.min(SIZE - 1, y1); py++) {
			for (int x = Math.max(0, x0); x <= Math.min(SIZE - 1, x1); x++) {
				px[x + py * SIZE] = colour;
			}
		}
	}

	// --- The shared tile grammar ---------------------------------------------

	private static int hash(int x, int y, int seed) {
		// Integer mixing whose products wrap on overflow. The same block and seed always give the
		// same value, so every frame speckles identically.
		int h = x * 374761393 + y * 668265263 + seed * 69069;
		h = (h ^ (h >>> 13)) * 1274126177;
		return h ^ (h >>> 16);
	}

	/**
	 * One surface: flat base, optional mottle, and a bevel lit from the top-left.
	 * <p>
	 * {@code mottle} (0 for none) sets how much of the surface is speckled with
	 * the ramp's shade and light.
	 */
	private static void solid(int[] px, int x0, int y0, int x1, int y1, Ramp ramp, int mottle, int seed) {
		fill(px, x0, y0, x1, y1, ramp.base());

		// Mottle: 4x4 blocks of shade and light speckled over the base.
		if (mottle > 0) {
			for (int py = y0; py <= y1; py++) {
				for (int x = x0; x <= x1; x++) {
					// floorMod keeps n in 0..9 even for negative hashes. With mottle 3, n of 0..2
					// picks shade and 7..9 picks light, leaving 60% of blocks at base.
					int n = Math.floorMod(hash(x / 4, py / 4, seed), 10);
					if (n < mottle) {
						set(px, x, py, ramp.shade());
					} else if (n > 9 - mottle) {
						set(px, x, py, ramp.light());
					}
				}
			}
		}

		// The bevel: light top-left, shade bottom-right, a dark edge.
		fill(px, x0, y0, x1, y0 + 1, ramp.light());
		// The bevel is two pixels wide on each side. The one-pixel edge drawn last overwrites its
		// outer line.
		fill(px, x0, y0, x0 + 1, y1, ramp.light());
		fill(px, x1 - 1, y0, x1, y1, ramp.shade());
		fill(px, x0, y1 - 1, x1, y1, ramp.shade());
		edge(px, x0, y0, x1, y1, ramp.dark());
	}

	private static void darken(int[] px, int x0, int y0, int x1, int y1, int percent) {
		for (int py = Math.max(0, y0); py <= Math.min(SIZE - 1, y1); py++) {
			for (int x = Math.max(0, x0); x <= Math.min(SIZE - 1, x1); x++) {
				int argb = px[x + py * SIZE];
				// Fully transparent pixels are left alone, so shadows fall only on something
				// already painted.
				if ((argb >>> 24) == 0) {
					continue;
				}
				// Alpha is kept. At 35 percent, a channel of 200 becomes 130.
				int r = ((argb >> 16) & 0xFF) * (100 - percent) / 100;
				int g = ((argb >> 8) & 0xFF) * (100 - percent) / 100;
				int b = (argb & 0xFF) * (100 - percent) / 100;
				px[x + py * SIZE] = (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
			}
		}
	}

	private static void edge(int[] px, int x0, int y0, int x1, int y1, int colour) {
		fill(px, x0, y0, x1, y0, colour);
		fill(px, x0, y1, x1, y1, colour);
		fill(px, x0, y0, x0, y1, colour);
		fill(px, x1, y0, x1, y1, colour);
	}

	// --- The body ------------------------------------------------------------

	private static void head(int[] px, Look look, int oy, boolean asleep) {
		int x0 = HEAD_X;
		int y0 = HEAD_Y + oy;
		int x1 = x0 + 8 * TEXEL - 1;
		int y1 = y0 + 8 * TEXEL - 1;

		solid(px, x0, y0, x1, y1, look.skin(), look.mottle(), 17);

		// The face, painted onto the 8x8 grid of texels.
		for (int fy = 0; fy < 8; fy++) {
			String row = look.face()[fy];
			for (int fx = 0; fx < 8; fx++) {
				// Rows shorter than eight read as blank past their end.
				char c = fx < row.length() ? row.charAt(fx) : '.';
				int colour =
						switch (c) {
							case 'e' -> look.eye();
							case 'w' -> 0xFFF0F0F0;
							case 'm' -> look.mouth();
							// 'h' is hair; a look without hair leaves it blank.
							case 'h' -> look.hair() == null ? 0 : look.hair().base();
							// 's' is the skin's shade, e.g. the pig's snout.
							case 's' -> look.skin().shade();
							default -> 0;
						};
				// 0 is the empty value. '.', unknown letters and hair on a hairless look all leave
				// the skin showing.
				if (colour == 0) {
					continue;
				}
				int tx = x0 + fx * TEXEL;
				int ty = y0 + fy * TEXEL;
				fill(px, tx, ty, tx + TEXEL - 1, ty + TEXEL - 1, colour);

				// Hair should not be one flat colour: speckle it with its
				// shade and light.
				if (c == 'h') {
					for (int py = ty; py < ty + TEXEL; py++) {
						for (int x = tx; x < tx + TEXEL; x++) {
							// Hair speckles in 2x2 blocks: about one in five is shaded, and about
							// one in seven of the rest is lit.
							int pn = Math.floorMod(hash(x / 2, py / 2, 91), 5);
							if (pn == 0) {
								set(px, x, py, look.hair().shade());
							} else if (Math.floorMod(hash(x / 2, py / 2, 55), 7) == 0) {
								set(px, x, py, look.hair().light());
							}
						}
					}
				}
			}
		}

		if (asleep) {
			// Shut eyes: cover the eye rows with skin and draw a closed lid
			// line. The Enderman's eyes sit one row lower, the Creeper's and the Pig's one higher.
			int eyeRow = switch (look.name()) {
				case "Enderman" -> 3;
				case "Creeper", "Pig" -> 1;
				default -> 2;
			};
			// The row is chosen by name, so renaming one of those looks puts its lids back on row 2.
			int ty = y0 + eyeRow * TEXEL;
			// Skin covers texel columns 1-2 and 5-6 over two texel rows, hiding any eyes drawn
			// there.
			fill(px, x0 + 1 * TEXEL, ty, x0 + 3 * TEXEL - 1, ty + TEXEL * 2 - 1, look.skin().base());
			fill(px, x0 + 5 * TEXEL, ty, x0 + 7 * TEXEL - 1, ty + TEXEL * 2 - 1, look.skin().base());
			// Draws a three-pixel lid line across the top of the second covered row.
			fill(px, x0 + 1 * TEXEL, ty + TEXEL, x0 + 3 * TEXEL - 1, ty + TEXEL + 2, look.mouth());
			fill(px, x0 + 5 * TEXEL, ty + TEXEL, x0 + 7 * TEXEL - 1, ty + TEXEL + 2, look.mouth());
		}

		// Outline the head again over whatever the face painted.
		edge(px, x0, y0, x1, y1, look.skin().dark());
	}

	private static void torso(int[] px, Look look) {
		int x0 = TORSO_X0;
		int y0 = TORSO_Y;
		int x1 = TORSO_X1;
		// The torso spans 39 rows, 70 to 108, so its lower end overlaps the desk that starts at
		// 102.
		int y1 = y0 + 38;
		solid(px, x0, y0, x1, y1, look.shirt(), look.mottle(), 41);
		// The shirt's fold: a lighter strip down its left side.
		fill(px, x0 + 2, y0 + 2, x0 + 5, y1 - 6, look.shirt().light());
	}

	private static void desk(int[] px) {
		fill(px, 0, DESK_TOP, SIZE - 1, SIZE - 1, DESK.base());
		// The front edge catches the light, the underside is in shadow.
		fill(px, 0, DESK_TOP, SIZE - 1, DESK_TOP + 2, DESK.light());
		fill(px, 0, DESK_TOP + 3, SIZE - 1, DESK_TOP + 3, DESK.dark());
		// Grain: a few faint shaded lines across the desk.
		for (int py = DESK_TOP + 6; py < SIZE - 6; py += 5) {
			for (int x = 0; x < SIZE; x++) {
				if (Math.floorMod(hash(x / 6, py, 7), 4) == 0) {
					set(px, x, py, DESK.shade());
				}
			}
		}
		fill(px, 0, SIZE - 5, SIZE - 1, SIZE - 1, DESK.dark());
		fill(px, 0, SIZE - 6, SIZE - 1, SIZE - 6, DESK.shade());
	}

	private static void keyboard(int[] px) {
		int x0 = 2;
		int x1 = 62;
		int y0 = DESK_TOP - 8;
		int y1 = DESK_TOP + 4;
		// The translucent colour replaces the pixel outright; nothing here blends it with the desk
		// beneath.
		fill(px, x0 + 3, y1 + 1, x1 - 3, y1 + 3, 0x55C8503C); // cast shadow
		solid(px, x0, y0, x1, y1, BOARD, 0, 3);
		for (int row = 0; row < 3; row++) {
			for (int key = 0; key < 10; key++) {
				int kx = x0 + 4 + key * 6;
				int ky = y0 + 3 + row * 3;
				fill(px, kx, ky, kx + 4, ky + 1, KEYCAP.base());
				fill(px, kx, ky, kx + 4, ky, KEYCAP.light());
			}
		}
	}

	private static void mouse(int[] px) {
		int x0 = 88;
		int x1 = 118;
		int y0 = DESK_TOP - 16;
		int y1 = DESK_TOP + 6;
		fill(px, x0 + 3, y1 + 1, x1 - 3, y1 + 2, 0x55C8503C);
		solid(px, x0, y0, x1, y1, MOUSE, 0, 5);
		// The mouse's centre column: 88 + 30 / 2 = 103.
		int mid = x0 + (x1 - x0) / 2;
		fill(px, mid, y0 + 1, mid, y0 + 10, MOUSE.dark()); // button seam
		fill(px, mid - 1, y0 + 4, mid + 1, y0 + 8, GLOW); // scroll glow
		fill(px, x0 + 1, y0 + 11, x1 - 1, y0 + 12, MOUSE.dark());
	}

	/** A hand in the skin's colours, with a lit top edge. */
	private static void hand(int[] px, Look look, int x0, int x1, int top) {
		solid(px, x0, top, x1, top + 12, look.skin(), 0, 77);
		// Finger divisions: the difference between a flipper and a hand.
		for (int f = 1; f <= 2; f++) {
			// Lines fall at one and two thirds of the width: a hand from 18 to 40 divides at 25
			// and 32.
			int fx = x0 + (x1 - x0) * f / 3;
			fill(px, fx, top + 4, fx, top + 11, look.skin().shade());
		}
		fill(px, x0 + 1, top + 1, x1 - 1, top + 2, look.skin().light());
	}

	/**
	 * The shadow is darkened before the sleeve and hand are painted, so they stay unshaded on top
	 * of it.
	 */
	private static void arm(int[] px, Look look, int shoulderX0, int shoulderX1, int handX0, int handX1, int handTop) {
		// Shadow under the hand first, then the sleeve and the hand over it.
		darken(px, handX0 + 2, handTop + 12, handX1 + 3, handTop + 16, 45);
		solid(px, shoulderX0, TORSO_Y + 8, shoulderX1, handTop + 4, look.shirt(), 0, 63);
		hand(px, look, handX0, handX1, handTop);
	}

	/**
	 * Compose one 128x128 frame of the look in the given pose.
	 */
	public static int[] frame(Look look, Pose pose) {
		// Starts all zero, i.e. fully transparent; anything the painters below skip stays
		// see-through.
		int[] px = new int[SIZE * SIZE];
		boolean leftDown = pose == Pose.LEFT_DOWN;
		boolean rightDown = pose == Pose.RIGHT_DOWN;
		boolean asleep = pose == Pose.SLEEPING;

		// Drops the head one texel; head() also closes the eyes.
		int headDrop = asleep ? TEXEL : 0; // nodding off: chin to chest

		// Paint order is layer order: desk, the figure's shadow, keyboard and mouse, torso, a
		// darker desk front, arms, then head.
		desk(px);

		// Shadow on the desk where the figure sits.
		darken(px, 34, DESK_TOP, 93, DESK_TOP + 7, 35);

		keyboard(px);
		mouse(px);

		torso(px, look);

		// Darken the front of the desk.
		darken(px, 0, DESK_TOP + 12, SIZE - 1, SIZE - 1, 18);

		// Arms first, head last so the head sits in front of them.
		arm(px, look, 32, 46, 3 + 15, 32 + 8, leftDown ? DESK_TOP - 8 : TORSO_Y + 16);
		// Hand tops: the left hand down at 94 rests on the keyboard (rows 94 to 106), and the
		// right hand down at 90 rests on the mouse (86 to 108). At rest they sit at 86 and 82.
		arm(px, look, 81, 95, 90, 90 + 24, rightDown ? DESK_TOP - 12 : TORSO_Y + 12);

		head(px, look, headDrop, asleep);

		// Two Z's right of the head: a large one over rows 12 to 20 and a smaller one higher, over
		// rows 4 to 11.
		if (asleep) {
			// Z's rising beside the head.
			fill(px, HEAD_X + 68, HEAD_Y + 6, HEAD_X + 74, HEAD_Y + 8, 0xFFE8E8E8);
			fill(px, HEAD_X + 72, HEAD_Y + 9, HEAD_X + 74, HEAD_Y + 11, 0xFFE8E8E8);
			fill(px, HEAD_X + 68, HEAD_Y + 12, HEAD_X + 74, HEAD_Y + 14, 0xFFE8E8E8);
			fill(px, HEAD_X + 78, HEAD_Y - 2, HEAD_X + 82, HEAD_Y + 0, 0xFFE8E8E8);
			fill(px, HEAD_X + 80, HEAD_Y + 1, HEAD_X + 82, HEAD_Y + 2, 0xFFE8E8E8);
			fill(px, HEAD_X + 78, HEAD_Y + 3, HEAD_X + 82, HEAD_Y + 5, 0xFFE8E8E8);
		}

		return px;
	}

	/** A translucent red wash over the head and torso, for the hurt cell. */
	public static int[] hurtTint() {
		int[] px = new int[SIZE * SIZE];
		// Covers the resting head, 32 to 95 across and rows 6 to 69, and the torso down to row
		// 102, where the desk begins.
		fill(px, HEAD_X, HEAD_Y, HEAD_X + 8 * TEXEL - 1, HEAD_Y + 8 * TEXEL - 1, 0x70E03A2E);
		fill(px, TORSO_X0, TORSO_Y, TORSO_X1, TORSO_Y + 32, 0x70E03A2E);
		return px;
	}
}
