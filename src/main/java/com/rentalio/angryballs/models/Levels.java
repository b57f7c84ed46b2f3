package com.rentalio.angryballs.models;

public class Levels {
    public static final int[][][] DATA = {
            {},
            { { 99, 400, 150, 90, 90, 0 }, { 50, -320, 50, 99, 12, 0 }, { 10, 10, -40, 40, 40, 0 } },
    };
}
