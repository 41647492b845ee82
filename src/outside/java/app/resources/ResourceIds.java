/*
 * Holds two kinds of public static final data: int arrays of large fixed codes, and int constants
 * whose small values form runs, most starting at 0 and rising by one in alphabetical name order.
 * Each run stays inside the length of one array whose size it matches or just fits, so a run's
 * values are valid positions in that array. There are no methods, so all behaviour lives in code
 * that reads these values. Because the constants are compile-time ints, javac copies their values
 * into every class that uses them, so editing one here reaches callers only after they are
 * recompiled. Inserting or removing an array element shifts every later position, which changes
 * the element any matching constant's value picks out.
 */
package app.resources;

/**
 * Styleable attribute arrays and the index constants into them.
 */
public final class ResourceIds {

    /**
     * A0 and a0 both hold 5 but sit in different runs: A0 continues v0 to z0, while a0 continues V
     * to Z. A3 also holds 5, as part of the v3 run, so equal values here do not mean the same
     * array.
     */
    public static final int A0 = 5;

    public static final int A2 = 0;

    public static final int A3 = 5;

    public static final int A5 = 7;

    /**
     * A6 carries on the run that z6 ends at 15 and hands on to a7 at 42, so the capital constants
     * ending in 6 sit between two lowercase groups of one run.
     */
    public static final int A6 = 16;

    /**
     * A7 is the only int constant with a capital letter and the digit 7; it follows y7 = 0 and z7
     * = 1 to finish that three-value run at 2.
     */
    public static final int A7 = 2;

    public static final int B0 = 6;

    public static final int B2 = 1;

    public static final int B3 = 6;

    public static final int B5 = 8;

    public static final int B6 = 17;

    public static final int C0 = 7;

    public static final int C2 = 2;

    public static final int C3 = 7;

    public static final int C5 = 9;

    public static final int C6 = 18;

    public static final int D0 = 8;

    public static final int D2 = 3;

    public static final int D3 = 8;

    public static final int D4 = 0;

    public static final int D5 = 10;

    public static final int D6 = 19;

    public static final int E0 = 9;

    public static final int E3 = 9;

    public static final int E5 = 11;

    public static final int E6 = 20;

    public static final int F = 0;

    public static final int F0 = 10;

    public static final int F5 = 12;

    public static final int F6 = 21;

    public static final int G = 1;

    public static final int G0 = 11;

    public static final int G2 = 0;

    public static final int G5 = 13;

    public static final int G6 = 22;

    public static final int H = 2;

    public static final int H0 = 12;

    public static final int H2 = 1;

    public static final int H3 = 0;

    public static final int H5 = 14;

    public static final int H6 = 23;

    public static final int I = 3;

    public static final int I0 = 13;

    public static final int I1 = 0;

    public static final int I2 = 2;

    public static final int I3 = 1;

    public static final int I5 = 15;

    public static final int I6 = 24;

    public static final int J = 4;

    public static final int J0 = 14;

    public static final int J1 = 1;

    public static final int J2 = 3;

    public static final int J3 = 2;

    public static final int J4 = 0;

    public static final int J5 = 16;

    public static final int J6 = 25;

    public static final int K = 5;

    public static final int K0 = 15;

    public static final int K2 = 4;

    public static final int K3 = 3;

    public static final int K5 = 17;

    public static final int K6 = 26;

    public static final int L = 6;

    public static final int L0 = 16;

    public static final int L1 = 0;

    public static final int L2 = 5;

    public static final int L3 = 4;

    public static final int L5 = 18;

    public static final int L6 = 27;

    public static final int M = 7;

    public static final int M0 = 17;

    public static final int M1 = 1;

    /**
     * M3 jumps to 6 after L3 = 4, so the value 5 is left out of the H3 run.
     */
    public static final int M3 = 6;

    public static final int M4 = 0;

    public static final int M5 = 19;

    public static final int M6 = 28;

    public static final int N = 8;

    public static final int N0 = 18;

    public static final int N1 = 2;

    public static final int N2 = 0;

    public static final int N3 = 7;

    public static final int N4 = 1;

    public static final int N5 = 20;

    public static final int N6 = 29;

    public static final int O = 9;

    public static final int O0 = 19;

    public static final int O1 = 3;

    public static final int O2 = 1;

    public static final int O3 = 8;

    public static final int O4 = 2;

    public static final int O5 = 21;

    public static final int O6 = 30;

    public static final int P = 10;

    public static final int P0 = 20;

    public static final int P1 = 4;

    public static final int P2 = 2;

    public static final int P3 = 9;

    public static final int P4 = 3;

    public static final int P5 = 22;

    public static final int P6 = 31;

    public static final int Q = 11;

    public static final int Q0 = 21;

    public static final int Q1 = 5;

    public static final int Q2 = 3;

    public static final int Q3 = 10;

    public static final int Q4 = 4;

    public static final int Q5 = 23;

    public static final int Q6 = 32;

    public static final int R0 = 22;

    public static final int R1 = 6;

    public static final int R2 = 4;

    public static final int R4 = 5;

    public static final int R5 = 24;

    public static final int R6 = 33;

    public static final int S0 = 23;

    public static final int S1 = 7;

    public static final int S2 = 5;

    public static final int S4 = 6;

    public static final int S5 = 25;

    public static final int S6 = 34;

    public static final int T0 = 24;

    public static final int T1 = 8;

    public static final int T2 = 6;

    public static final int T4 = 7;

    public static final int T6 = 35;

    public static final int U0 = 25;

    public static final int U1 = 9;

    public static final int U2 = 7;

    public static final int U3 = 0;

    public static final int U4 = 8;

    public static final int U5 = 0;

    public static final int U6 = 36;

    public static final int V = 0;

    public static final int V0 = 26;

    public static final int V1 = 10;

    public static final int V2 = 8;

    public static final int V3 = 1;

    public static final int V4 = 9;

    public static final int V5 = 1;

    public static final int V6 = 37;

    public static final int W = 1;

    public static final int W0 = 27;

    public static final int W1 = 11;

    public static final int W2 = 9;

    public static final int W5 = 2;

    public static final int W6 = 38;

    public static final int X = 2;

    public static final int X0 = 28;

    public static final int X1 = 12;

    public static final int X2 = 10;

    public static final int X3 = 0;

    public static final int X5 = 3;

    public static final int X6 = 39;

    public static final int Y = 3;

    public static final int Y0 = 29;

    /**
     * Y1 jumps to 15 after X1 = 12, so 13 and 14 are left out of the L1 run.
     */
    public static final int Y1 = 15;

    public static final int Y2 = 11;

    public static final int Y3 = 1;

    public static final int Y5 = 4;

    public static final int Y6 = 40;

    public static final int Z = 4;

    public static final int Z0 = 30;

    public static final int Z1 = 16;

    public static final int Z2 = 12;

    public static final int Z5 = 5;

    public static final int Z6 = 41;

    public static final int a0 = 5;

    public static final int a1 = 31;

    public static final int a3 = 13;

    public static final int a5 = 0;

    public static final int a6 = 6;

    public static final int a7 = 42;

    public static final int b0 = 6;

    public static final int b1 = 32;

    public static final int b2 = 0;

    public static final int b3 = 14;

    public static final int b4 = 0;

    public static final int b5 = 1;

    public static final int b6 = 7;

    public static final int b7 = 43;

    public static final int c0 = 7;

    public static final int c1 = 33;

    public static final int c3 = 15;

    public static final int c4 = 1;

    public static final int c5 = 2;

    public static final int c6 = 8;

    public static final int c7 = 44;

    public static final int d0 = 8;

    public static final int d1 = 34;

    public static final int d3 = 16;

    public static final int d4 = 2;

    public static final int d5 = 3;

    public static final int d6 = 9;

    public static final int d7 = 45;

    public static final int e0 = 9;

    public static final int e1 = 35;

    /**
     * e3 jumps to 19 after d3 = 16, so 17 and 18 are left out of the N2 run.
     */
    public static final int e3 = 19;

    public static final int e5 = 4;

    public static final int e6 = 10;

    public static final int e7 = 46;

    public static final int f0 = 10;

    public static final int f1 = 36;

    public static final int f3 = 20;

    public static final int f4 = 0;

    public static final int f5 = 5;

    /**
     * f6 and g6 step by two from e6 = 10, giving 12 and 14, so 11 and 13 are left out of the U5
     * run.
     */
    public static final int f6 = 12;

    public static final int f7 = 47;

    public static final int g0 = 11;

    public static final int g1 = 37;

    public static final int g2 = 0;

    public static final int g3 = 21;

    public static final int g4 = 1;

    public static final int g5 = 6;

    public static final int g6 = 14;

    public static final int g7 = 48;

    public static final int h0 = 12;

    /**
     * h1 jumps to 39 after g1 = 37, so 38 is left out of the v0 run.
     */
    public static final int h1 = 39;

    public static final int h2 = 1;

    public static final int h4 = 2;

    public static final int h5 = 7;

    public static final int h7 = 49;

    public static final int i0 = 13;

    public static final int i1 = 40;

    public static final int i2 = 2;

    public static final int i3 = 0;

    public static final int i5 = 8;

    public static final int i6 = 0;

    public static final int i7 = 50;

    public static final int j0 = 14;

    public static final int j1 = 41;

    public static final int j3 = 1;

    public static final int j5 = 9;

    public static final int j7 = 51;

    public static final int k0 = 15;

    public static final int k3 = 2;

    public static final int k6 = 0;

    public static final int k7 = 52;

    public static final int l = 0;

    public static final int l0 = 16;

    public static final int l6 = 1;

    public static final int l7 = 53;

    public static final int m = 1;

    public static final int m0 = 17;

    public static final int m3 = 1;

    public static final int m6 = 2;

    public static final int m7 = 54;

    public static final int n = 2;

    public static final int n0 = 18;

    public static final int n1 = 0;

    public static final int n3 = 2;

    public static final int n6 = 3;

    public static final int n7 = 55;

    public static final int o = 3;

    public static final int o0 = 19;

    public static final int o1 = 1;

    public static final int o3 = 3;

    public static final int o6 = 4;

    public static final int o7 = 56;

    public static final int p = 4;

    public static final int p0 = 20;

    public static final int p3 = 4;

    public static final int p6 = 5;

    /**
     * p7 is 59 although o7 is 56, so 57 and 58 are left out of the k6 run and every constant from
     * p7 to w7 is two above what an unbroken run would give.
     */
    public static final int p7 = 59;

    public static final int q = 5;

    public static final int q1 = 0;

    /**
     * q3 jumps to 6 after p3 = 4, and the m3 run starts at 1, so neither 0 nor 5 appears in it.
     */
    public static final int q3 = 6;

    public static final int q6 = 6;

    public static final int q7 = 60;

    public static final int r = 6;

    public static final int r1 = 1;

    public static final int r3 = 7;

    public static final int r6 = 7;

    public static final int r7 = 61;

    public static final int s = 7;

    public static final int s1 = 2;

    public static final int s3 = 8;

    public static final int s6 = 8;

    public static final int s7 = 62;

    public static final int t3 = 9;

    public static final int t5 = 0;

    public static final int t6 = 9;

    public static final int t7 = 63;

    public static final int u5 = 1;

    public static final int u6 = 10;

    public static final int u7 = 64;

    public static final int v = 0;

    public static final int v0 = 0;

    public static final int v3 = 0;

    public static final int v5 = 2;

    public static final int v6 = 11;

    public static final int v7 = 65;

    public static final int w = 1;

    public static final int w0 = 1;

    public static final int w3 = 1;

    public static final int w5 = 3;

    public static final int w6 = 12;

    public static final int w7 = 66;

    public static final int x = 2;

    public static final int x0 = 2;

    public static final int x3 = 2;

    public static final int x5 = 4;

    public static final int x6 = 13;

    public static final int y0 = 3;

    public static final int y3 = 3;

    public static final int y5 = 5;

    public static final int y6 = 14;

    public static final int y7 = 0;

    public static final int z0 = 4;

    public static final int z3 = 4;

    public static final int z5 = 6;

    public static final int z6 = 15;

    public static final int z7 = 1;

    /**
     * Twenty-nine elements in ascending order, positions 0 to 28. Its positions 3 to 8 hold the
     * six consecutive values 2130968866 to 2130968871, which B7 also holds in the same order.
     */
    public static final int[] a =
        {
            2130968650, 2130968657, 2130968658, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870,
            2130968871, 2130968909, 2130968934, 2130968935, 2130968968, 2130969099, 2130969106, 2130969112,
            2130969113, 2130969117, 2130969137, 2130969161, 2130969286, 2130969412, 2130969466, 2130969485,
            2130969486, 2130969638, 2130969642, 2130969777, 2130969792
        };

    /**
     * Single element 16842931, which is also the first element of w2, C1 and w4.
     */
    public static final int[] b = { 16842931 };

    /**
     * Single element 16843071, which is also the first element of s0.
     */
    public static final int[] c = { 16843071 };

    /**
     * Empty: d.length is 0, a loop over it runs zero times, and reading d[0] throws
     * ArrayIndexOutOfBoundsException. Each {} initializer builds its own array object, so d == y
     * is false even though both are empty.
     */
    public static final int[] d = {};

    /**
     * Six ascending elements. Five of them, 2130968650, 2130968657, 2130969099, 2130969642 and
     * 2130969792, also appear in a; only 2130968802 does not.
     */
    public static final int[] e = { 2130968650, 2130968657, 2130968802, 2130969099, 2130969642, 2130969792 };

    public static final int[] f = { 2130968996, 2130969143 };

    public static final int[] g =
        { 16842994, 2130968713, 2130968716, 2130969275, 2130969276, 2130969408, 2130969580, 2130969586 };

    /**
     * Holds exactly the same six elements in the same order as m5. The two are separate array
     * objects, so h == m5 is false while Arrays.equals(h, m5) is true.
     */
    public static final int[] h = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * Its second element, 16843161, is also the first element of j and the only element of n5.
     */
    public static final int[] i = { 16842960, 16843161 };

    public static final int[] j = { 16843161, 16843849, 16843850, 16843851 };

    /**
     * Eight elements at positions 0 to 7. The constants l, m, n, o, p, q, r and s hold 0 through 7
     * with no gap, so k[s] is k[7], the last element, 2130969628.
     */
    public static final int[] k =
        { 16842964, 16843919, 16844096, 2130968968, 2130968997, 2130969263, 2130969264, 2130969628 };

    public static final int[] t = { 2130969619, 2130969620, 2130969624, 2130969625 };

    /**
     * Three elements. v, w and x hold 0, 1 and 2, which is its full range, so u[x] is 2130969261.
     */
    public static final int[] u = { 2130969259, 2130969260, 2130969261 };

    public static final int[] y = {};

    public static final int[] z = { 16843033, 2130969610, 2130969775, 2130969776 };

    public static final int[] A = { 16843074, 2130969771, 2130969772, 2130969773 };

    public static final int[] B = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    /**
     * Twenty-two elements starting with 16842804, the same first element as B, u0, e4, C7 and x7.
     */
    public static final int[] C =
        {
            16842804, 2130968644, 2130968645, 2130968646, 2130968647, 2130968648, 2130968947, 2130968948,
            2130968949, 2130968950, 2130968952, 2130968953, 2130968954, 2130968955, 2130968972, 2130969034,
            2130969070, 2130969079, 2130969188, 2130969266, 2130969690, 2130969745
        };

    /**
     * The longest array here, with 127 elements at positions 0 to 126. No int constant in this
     * class is above 66, so positions 67 to 126 match no constant's value.
     */
    public static final int[] D =
        {
            16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968615, 2130968621, 2130968622, 2130968623, 2130968624, 2130968643,
            2130968686, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968718, 2130968719,
            2130968747, 2130968758, 2130968815, 2130968816, 2130968817, 2130968819, 2130968820, 2130968821,
            2130968822, 2130968840, 2130968842, 2130968853, 2130968881, 2130968925, 2130968930, 2130968931,
            2130968937, 2130968942, 2130968959, 2130968960, 2130968964, 2130968965, 2130968967, 2130969112,
            2130969131, 2130969271, 2130969272, 2130969273, 2130969274, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969441, 2130969442,
            2130969443, 2130969465, 2130969467, 2130969493, 2130969496, 2130969497, 2130969498, 2130969545,
            2130969550, 2130969552, 2130969553, 2130969598, 2130969599, 2130969654, 2130969713, 2130969715,
            2130969716, 2130969717, 2130969719, 2130969720, 2130969721, 2130969722, 2130969733, 2130969734,
            2130969795, 2130969796, 2130969798, 2130969799, 2130969838, 2130969859, 2130969860, 2130969861,
            2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868
        };

    /**
     * Twelve elements. F through Q hold 0 to 11 in alphabetical order with no gap, so E[F] is
     * 2130968651 and E[Q] is the last element, 2130969837.
     */
    public static final int[] E =
        {
            2130968651, 2130968661, 2130968662, 2130968664, 2130968665, 2130968666, 2130969114, 2130969115,
            2130969339, 2130969419, 2130969836, 2130969837
        };

    public static final int[] R =
        {
            16843065, 2130969104, 2130969138, 2130969352, 2130969572, 2130969574, 2130969808, 2130969811,
            2130969816
        };

    public static final int[] S =
        {
            2130968659, 2130968968, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019,
            2130969020, 2130969107, 2130969347, 2130969411, 2130969433, 2130969435, 2130969436, 2130969508
        };

    public static final int[] T = { 16843072, 2130969155 };

    /**
     * Twenty-two elements at positions 0 to 21. V through Z hold 0 to 4 and a0 through p0 continue
     * from 5 to 20, so U[p0] is 2130969559. The run stops one short of the last position, 21,
     * which holds 2130969567.
     */
    public static final int[] U =
        {
            16843039, 16843040, 16843840, 2130968659, 2130968673, 2130968674, 2130968675, 2130968676,
            2130968677, 2130968679, 2130968680, 2130968681, 2130969093, 2130969291, 2130969292, 2130969293,
            2130969433, 2130969435, 2130969436, 2130969439, 2130969559, 2130969567
        };

    public static final int[] q0 = { 2130968628 };

    public static final int[] r0 = { 2130969492, 2130969570 };

    public static final int[] s0 =
        {
            16843071, 16843072, 2130968722, 2130968723, 2130968724, 2130968726, 2130968727, 2130968728,
            2130968872, 2130968873, 2130968875, 2130968876, 2130968878
        };

    public static final int[] t0 = { 16843016, 2130968744, 2130968745, 2130968746 };

    /**
     * Forty-two elements at positions 0 to 41. v0 through z0 hold 0 to 4, A0 through Z0 hold 5 to
     * 30, and a1 through j1 hold 31 to 41. The run skips 38, so position 38 (2130969567) has no
     * constant, and u0[j1] is the last element, 2130969750.
     */
    public static final int[] u0 =
        {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968750, 2130968751,
            2130968755, 2130968756, 2130968759, 2130968760, 2130968761, 2130968763, 2130968764, 2130968765,
            2130968766, 2130968767, 2130968768, 2130968769, 2130968774, 2130968775, 2130968776, 2130968778,
            2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968984,
            2130969105, 2130969118, 2130969123, 2130969510, 2130969559, 2130969567, 2130969576, 2130969735,
            2130969750
        };

    public static final int[] k1 =
        { 2130968749, 2130968770, 2130968771, 2130968772, 2130969556, 2130969587, 2130969589 };

    public static final int[] l1 = { 2130969139, 2130969141, 2130969142 };

    /**
     * Two elements. n1 and o1 hold 0 and 1.
     */
    public static final int[] m1 = { 2130968791, 2130968794 };

    /**
     * Three elements. q1, r1 and s1 hold 0 to 2. Its middle element, 2130969322, is also the only
     * element of C4.
     */
    public static final int[] p1 = { 2130968792, 2130969322, 2130969557 };

    public static final int[] t1 =
        {
            2130968806, 2130968807, 2130968808, 2130968879, 2130968999, 2130969000, 2130969001, 2130969002,
            2130969003, 2130969004, 2130969005, 2130969006, 2130969013, 2130969087, 2130969342, 2130969521,
            2130969523, 2130969629, 2130969777, 2130969779, 2130969780, 2130969788, 2130969791, 2130969794
        };

    public static final int[] u1 = { 2130969197, 2130969198 };

    public static final int[] v1 = { 16843173, 16843551, 16844359, 2130968629, 2130969184 };

    public static final int[] w1 = { 16843015, 2130968710, 2130968720, 2130968721 };

    /**
     * 124 elements. Like D, its positions above 66 match no int constant's value here.
     */
    public static final int[] x1 =
        {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968633, 2130968634,
            2130968668, 2130968669, 2130968670, 2130968742, 2130968861, 2130968862, 2130968946, 2130969050,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969060, 2130969061, 2130969062, 2130969064, 2130969065, 2130969066, 2130969067,
            2130969068, 2130969095, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
            2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253,
            2130969254, 2130969257, 2130969262, 2130969402, 2130969403, 2130969449, 2130969457, 2130969463,
            2130969487, 2130969488, 2130969489, 2130969819, 2130969821, 2130969823, 2130969843
        };

    public static final int[] y1 =
        {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968668, 2130968669, 2130968670,
            2130968742, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968858, 2130968861,
            2130968862, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969064, 2130969065,
            2130969066, 2130969067, 2130969068, 2130969095, 2130969191, 2130969199, 2130969200, 2130969201,
            2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
            2130969242, 2130969243, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
            2130969251, 2130969252, 2130969253, 2130969254, 2130969257, 2130969258, 2130969262
        };

    public static final int[] z1 = { 2130968864, 2130969462 };

    public static final int[] A1 =
        {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968633, 2130968634, 2130968668, 2130968669, 2130968670, 2130968742, 2130968857, 2130968861,
            2130968862, 2130968924, 2130968946, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
            2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969095, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216,
            2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225,
            2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233,
            2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969241, 2130969242,
            2130969243, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251,
            2130969252, 2130969253, 2130969254, 2130969257, 2130969262, 2130969402, 2130969403, 2130969449,
            2130969457, 2130969463, 2130969489, 2130969821, 2130969823
        };

    public static final int[] B1 = { 2130969183, 2130969627 };

    public static final int[] C1 =
        { 16842931, 2130969194, 2130969195, 2130969196, 2130969245, 2130969255, 2130969256 };

    public static final int[] D1 =
        {
            2130968641, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968910,
            2130968911, 2130968912, 2130969349
        };

    public static final int[] E1 =
        { 2130968639, 2130968640, 2130968667, 2130968814, 2130968951, 2130969091, 2130969597, 2130969756 };

    /**
     * Single element 2130968968. The same value also appears in a, k, S, G1, K1, M2, u4, w4 and
     * Z4.
     */
    public static final int[] F1 = { 2130968968 };

    public static final int[] G1 = { 2130968805, 2130968968, 2130969007, 2130969105, 2130969576, 2130969581 };

    /**
     * Two elements. I1 and J1 hold 0 and 1. Its first element, 2130968671, is also the only
     * element of a2, where b2 = 0 picks it out.
     */
    public static final int[] H1 = { 2130968671, 2130968672 };

    /**
     * Seventeen elements at positions 0 to 16. L1 through X1 hold 0 to 12, then the run jumps to
     * Y1 = 15 and Z1 = 16. So positions 13 and 14 (2130969559 and 2130969567) have no constant,
     * and K1[Z1] is 2130969832.
     */
    public static final int[] K1 =
        {
            16842766, 2130968659, 2130968660, 2130968685, 2130968968, 2130968984, 2130969021, 2130969022,
            2130969105, 2130969116, 2130969341, 2130969483, 2130969510, 2130969559, 2130969567, 2130969576,
            2130969832
        };

    public static final int[] a2 = { 2130968671 };

    public static final int[] c2 = { 2130969172, 2130969268 };

    public static final int[] d2 =
        { 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077 };

    public static final int[] e2 =
        {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969069, 2130969078, 2130969079, 2130969080,
            2130969828
        };

    /**
     * Three elements. g2, h2 and i2 hold 0 to 2, so f2[i2] is 2130969088.
     */
    public static final int[] f2 = { 16843017, 16843264, 2130969088 };

    public static final int[] j2 = { 16842755, 16842960, 16842961 };

    public static final int[] k2 = { 16842755, 16842961 };

    public static final int[] l2 =
        {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
        };

    public static final int[] m2 = { 16843173, 16844052 };

    public static final int[] n2 =
        {
            2130968631, 2130968682, 2130968704, 2130968880, 2130968900, 2130969132, 2130969133, 2130969134,
            2130969135, 2130969431, 2130969512, 2130969513, 2130969514, 2130969851
        };

    public static final int[] o2 =
        { 2130969291, 2130969292, 2130969293, 2130969433, 2130969435, 2130969436, 2130969439 };

    public static final int[] p2 =
        {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968902, 2130969090, 2130969402, 2130969404, 2130969819, 2130969821,
            2130969823
        };

    /**
     * Twenty-one elements. Its first sixteen match s2 position for position, and only the last
     * five differ: here they are 2130969853 to 2130969857, while in s2 they are 2130969852 to
     * 2130969856.
     */
    public static final int[] q2 =
        {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968902, 2130969090, 2130969402, 2130969404, 2130969821, 2130969823, 2130969853,
            2130969854, 2130969855, 2130969856, 2130969857
        };

    public static final int[] r2 =
        {
            2130968902, 2130968946, 2130969090, 2130969181, 2130969404, 2130969449, 2130969451, 2130969452,
            2130969453, 2130969454, 2130969590, 2130969821
        };

    public static final int[] s2 =
        {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968902, 2130969090, 2130969402, 2130969404, 2130969821, 2130969823, 2130969852,
            2130969853, 2130969854, 2130969855, 2130969856
        };

    public static final int[] t2 =
        {
            2130969090, 2130969404, 2130969405, 2130969406, 2130969421, 2130969423, 2130969424, 2130969825,
            2130969826, 2130969827, 2130969840, 2130969841, 2130969842
        };

    public static final int[] u2 =
        {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968668, 2130968669, 2130968670, 2130968742, 2130968861, 2130968862, 2130969095, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231,
            2130969232, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969246, 2130969247, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969257, 2130969262, 2130969340,
            2130969344, 2130969351, 2130969355
        };

    public static final int[] v2 =
        { 16842927, 16842948, 16843046, 16843047, 16843048, 2130968935, 2130968940, 2130969345, 2130969575 };

    public static final int[] w2 = { 16842931, 16842996, 16842997, 16843137 };

    public static final int[] x2 = { 2130969136, 2130969140 };

    public static final int[] y2 = { 16843436, 16843437 };

    /**
     * Four consecutive values. A2, B2, C2 and D2 hold 0 to 3.
     */
    public static final int[] z2 = { 2130968652, 2130968653, 2130968654, 2130968655 };

    public static final int[] E2 =
        { 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299 };

    /**
     * Six elements, the same count as E2 above it. G2 through L2 hold 0 to 5, so F2[L2] is
     * 2130969585.
     */
    public static final int[] F2 = { 16843296, 16843916, 2130969582, 2130969583, 2130969584, 2130969585 };

    /**
     * Twenty-two elements at positions 0 to 21. N2 through Z2 hold 0 to 12 and a3 through d3 hold
     * 13 to 16. The run then skips to e3 = 19, f3 = 20 and g3 = 21, so positions 17 and 18
     * (2130969559 and 2130969567) have no constant, and M2[g3] is the last element, 2130969793.
     */
    public static final int[] M2 =
        {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968888,
            2130968968, 2130969117, 2130969119, 2130969120, 2130969121, 2130969124, 2130969125, 2130969510,
            2130969559, 2130969567, 2130969630, 2130969631, 2130969793
        };

    /**
     * Three elements. i3, j3 and k3 hold 0 to 2.
     */
    public static final int[] h3 = { 2130968748, 2130969556, 2130969589 };

    /**
     * Ten elements at positions 0 to 9. The m3-to-t3 run starts at 1 and skips 5, so l3[0]
     * (16843277) and l3[5] (2130969418) have no constant in it. l3[t3] is the last element,
     * 2130969871.
     */
    public static final int[] l3 =
        {
            16843277, 2130968913, 2130968914, 2130968915, 2130968916, 2130969418, 2130969495, 2130969869,
            2130969870, 2130969871
        };

    /**
     * Ten elements. v3 through z3 hold 0 to 4 and A3 through E3 continue from 5 to 9, so every
     * position has a constant and u3[E3] is 2130969178.
     */
    public static final int[] u3 =
        {
            16843191, 16843192, 16843193, 16843194, 2130969153, 2130969165, 2130969166, 2130969173,
            2130969174, 2130969178
        };

    public static final int[] F3 =
        {
            16843237, 2130968725, 2130968750, 2130968752, 2130968753, 2130968754, 2130968755, 2130969510,
            2130969559, 2130969567, 2130969621, 2130969630, 2130969631
        };

    /**
     * Eleven elements at positions 0 to 10. H3 through L3 hold 0 to 4 and M3 through Q3 hold 6 to
     * 10, so position 5 (2130968720) has no constant. G3[Q3] is 2130969833, which is also the only
     * element of q5.
     */
    public static final int[] G3 =
        {
            16843015, 2130968710, 2130968712, 2130968714, 2130968715, 2130968720, 2130968740, 2130968757,
            2130968987, 2130968993, 2130969833
        };

    public static final int[] R3 = { 2130969622, 2130969623 };

    public static final int[] S3 = { 2130968936, 2130968938, 2130968939, 2130968941, 2130969189 };

    /**
     * Two elements. U3 and V3 hold 0 and 1. Both values also sit in G3, at positions 5 and 10.
     */
    public static final int[] T3 = { 2130968720, 2130969833 };

    /**
     * Two elements. X3 and Y3 hold 0 and 1. The same pair, 2130969559 directly followed by
     * 2130969567, also appears in U, u0, K1, M2, F3, w4, W4, Z4 and j6.
     */
    public static final int[] W3 = { 2130969559, 2130969567 };

    public static final int[] Z3 =
        { 2130969759, 2130969760, 2130969761, 2130969812, 2130969813, 2130969814 };

    /**
     * Three elements. b4, c4 and d4 hold 0 to 2. It shares its last two values with e4 and differs
     * only in its first element.
     */
    public static final int[] a4 = { 16843958, 16844159, 2130969266 };

    /**
     * Three elements. f4, g4 and h4 hold 0 to 2.
     */
    public static final int[] e4 = { 16842804, 16844159, 2130969266 };

    public static final int[] i4 = { 2130968793, 2130969182 };

    public static final int[] j4 = { 2130969287, 2130969289, 2130969411, 2130969639, 2130969778 };

    public static final int[] k4 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    public static final int[] l4 =
        {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968630, 2130968865,
            2130969124, 2130969125, 2130969420, 2130969573, 2130969801
        };

    public static final int[] m4 =
        { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969482, 2130969632 };

    public static final int[] n4 =
        { 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361 };

    public static final int[] o4 =
        {
            2130968633, 2130968634, 2130968946, 2130969401, 2130969403, 2130969449, 2130969487, 2130969488,
            2130969489, 2130969821
        };

    public static final int[] p4 = { 2130969422, 2130969425 };

    public static final int[] q4 =
        { 2130968637, 2130968901, 2130969191, 2130969362, 2130969402, 2130969577 };

    public static final int[] r4 = { 2130968917, 2130969192 };

    public static final int[] s4 = { 2130969687, 2130969688, 2130969689 };

    public static final int[] t4 = { 16843093, 16843097, 16843173, 2130969290, 2130969559 };

    public static final int[] u4 =
        {
            2130968659, 2130968968, 2130969151, 2130969152, 2130969157, 2130969158, 2130969162, 2130969163,
            2130969164, 2130969176, 2130969177, 2130969178, 2130969187, 2130969346
        };

    public static final int[] v4 = { 2130969098, 2130969160, 2130969348, 2130969433, 2130969439 };

    public static final int[] w4 =
        {
            16842931, 16842964, 16842973, 16843039, 2130968688, 2130968938, 2130968939, 2130968957,
            2130968968, 2130969098, 2130969152, 2130969154, 2130969156, 2130969157, 2130969158, 2130969159,
            2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171,
            2130969175, 2130969178, 2130969179, 2130969346, 2130969559, 2130969567, 2130969633, 2130969634,
            2130969635, 2130969636, 2130969802
        };

    public static final int[] x4 = { 2130968789, 2130969686 };

    public static final int[] y4 =
        {
            2130968642, 2130968943, 2130968944, 2130968945, 2130969265, 2130969336, 2130969343, 2130969407,
            2130969416, 2130969427, 2130969511, 2130969605, 2130969606, 2130969607, 2130969608, 2130969609,
            2130969804, 2130969805, 2130969806
        };

    public static final int[] z4 = { 16843126, 16843465, 2130969430 };

    public static final int[] A4 = { 2130969618 };

    public static final int[] B4 = { 16842972, 16843551, 2130969233, 2130969402, 2130969843 };

    /**
     * One element, so 0 is its only valid position; D4 holds 0.
     */
    public static final int[] C4 = { 2130969322 };

    public static final int[] E4 = { 2130969353, 2130969835 };

    public static final int[] F4 = { 2130969432, 2130969438 };

    public static final int[] G4 =
        {
            16842948, 16842987, 16842993, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030,
            2130969193, 2130969509, 2130969596, 2130969611
        };

    public static final int[] H4 = { 2130969145 };

    /**
     * One element, so 0 is its only valid position; J4 holds 0.
     */
    public static final int[] I4 = { 2130968678 };

    public static final int[] K4 =
        {
            16842970, 16843039, 16843296, 16843364, 2130968795, 2130968856, 2130968918, 2130969094,
            2130969126, 2130969190, 2130969490, 2130969491, 2130969543, 2130969544, 2130969637, 2130969646,
            2130969844
        };

    /**
     * Ten consecutive values. M4 through V4 hold 0 to 9, so L4[V4] is 2130968893.
     */
    public static final int[] L4 =
        {
            2130968883, 2130968884, 2130968885, 2130968886, 2130968887, 2130968889, 2130968890, 2130968891,
            2130968892, 2130968893
        };

    public static final int[] W4 =
        {
            2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130969559,
            2130969567, 2130969630, 2130969631
        };

    public static final int[] X4 =
        {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969096, 2130969097, 2130969185, 2130969186,
            2130969757, 2130969758, 2130969762, 2130969763, 2130969764, 2130969768, 2130969769, 2130969770,
            2130969774, 2130969808, 2130969809, 2130969810, 2130969815
        };

    public static final int[] Y4 = { 2130969592, 2130969593, 2130969594 };

    /**
     * Ten elements. a5 through j5 hold 0 to 9, so Z4[j5] is the last element, 2130969567.
     */
    public static final int[] Z4 =
        {
            16843039, 2130968612, 2130968635, 2130968656, 2130968659, 2130968660, 2130968968, 2130969337,
            2130969559, 2130969567
        };

    public static final int[] k5 = { 16842930, 16843126, 16843131, 16843362, 2130969466 };

    public static final int[] l5 = { 16842960, 2130968863 };

    public static final int[] m5 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    public static final int[] n5 = { 16843161 };

    public static final int[] o5 = { 2130968919 };

    public static final int[] p5 =
        {
            16843044, 16843045, 16843074, 2130969579, 2130969604, 2130969650, 2130969651, 2130969655,
            2130969765, 2130969766, 2130969767, 2130969807, 2130969817, 2130969818
        };

    public static final int[] q5 = { 2130969833 };

    public static final int[] r5 = { 16842754, 16842994, 16843087 };

    /**
     * Twenty-six elements at positions 0 to 25. t5 through z5 hold 0 to 6 and A5 through S5
     * continue from 7 to 25 with no gap, so s5[S5] is the last element, 2130969685. The values
     * rise by one, except that 2130969680 and 2130969682 are absent.
     */
    public static final int[] s5 =
        {
            2130969658, 2130969659, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969665,
            2130969666, 2130969667, 2130969668, 2130969669, 2130969670, 2130969671, 2130969672, 2130969673,
            2130969674, 2130969675, 2130969676, 2130969677, 2130969678, 2130969679, 2130969681, 2130969683,
            2130969684, 2130969685
        };

    /**
     * Sixteen elements at positions 0 to 15. U5 through Z5 hold 0 to 5 and a6 through e6 hold 6 to
     * 10, then come f6 = 12 and g6 = 14. So positions 11, 13 and 15 have no constant, and T5[g6]
     * is 2130969690.
     */
    public static final int[] T5 =
        {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969070, 2130969079, 2130969690, 2130969745
        };

    /**
     * One element, so 0 is its only valid position; i6 holds 0.
     */
    public static final int[] h6 = { 2130969740 };

    /**
     * Sixty-seven elements at positions 0 to 66. k6 through z6 hold 0 to 15, A6 through Z6 hold 16
     * to 41, and a7 through o7 hold 42 to 56. The run resumes at p7 = 59 and ends at w7 = 66, so
     * j6[57] and j6[58] have no constant, and j6[w7] is the last element, 2130969645.
     */
    public static final int[] j6 =
        {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968693, 2130968694,
            2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702,
            2130968703, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968976,
            2130968977, 2130968978, 2130968979, 2130968980, 2130968981, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968994, 2130968995, 2130968998, 2130969100, 2130969101, 2130969102,
            2130969103, 2130969108, 2130969109, 2130969110, 2130969111, 2130969444, 2130969445, 2130969446,
            2130969447, 2130969448, 2130969459, 2130969460, 2130969461, 2130969479, 2130969480, 2130969481,
            2130969559, 2130969567, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969643,
            2130969644, 2130969645
        };

    /**
     * Three elements. y7, z7 and A7 hold 0, 1 and 2.
     */
    public static final int[] x7 = { 16842804, 2130968982, 2130968983 };

    /**
     * Thirty elements. Its positions 5 to 10 hold the same six consecutive values, 2130968866 to
     * 2130968871, that a holds at positions 3 to 8.
     */
    public static final int[] B7 =
        {
            16842927, 16843072, 2130968711, 2130968803, 2130968804, 2130968866, 2130968867, 2130968868,
            2130968869, 2130968870, 2130968871, 2130969286, 2130969288, 2130969338, 2130969346, 2130969409,
            2130969410, 2130969466, 2130969638, 2130969640, 2130969641, 2130969777, 2130969781, 2130969782,
            2130969783, 2130969784, 2130969785, 2130969786, 2130969789, 2130969790
        };

    public static final int[] C7 =
        { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659 };

    public static final int[] D7 =
        {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969819
        };

    public static final int[] E7 =
        {
            16842960, 2130968649, 2130968859, 2130968860, 2130968962, 2130969192, 2130969399, 2130969449,
            2130969612, 2130969820, 2130969822
        };

    public static final int[] F7 = { 2130968863, 2130969504, 2130969505, 2130969506, 2130969507 };

    public static final int[] G7 = { 16842752, 16842970, 2130969434, 2130969437, 2130969755 };

    public static final int[] H7 = { 16842964, 2130968659, 2130968660 };

    public static final int[] I7 = { 16842948 };

    public static final int[] J7 = { 16842960, 16842994, 16842995 };

}
