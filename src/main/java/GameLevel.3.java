/*
 * Builds the shared enemy array for a stage from hard-coded eight-column short tables, keeps a
 * shared Vector of int records, and draws a two-part bar from the ratio of bonusCounter to
 * chanceCopy. loadStage picks a table by stage number and turns each row into an Enemy2, calling
 * update on each one as soon as it is built. It copies column 7 of certain rows into chance,
 * chanceCopy and bonusCounter, then sets extra bounds on fixed row indices for stages 2 and 3.
 * spawnEffects divides by chanceCopy, so loadStage must have set that value to something nonzero
 * before it runs. enemies, projectiles, chance, chanceCopy and bonusCounter are static and shared
 * by every instance, while table belongs to one instance and is cleared after each load.
 */
import java.util.Vector;

/**
 * Declared final, so it cannot be subclassed; instances matter only for the table field, since
 * everything else here is static.
 */
public final class GameLevel {
    /**
     * Set from column 7 of the last matching row in loadStage; it holds the same value as
     * chanceCopy right after a load.
     */
    static byte chance;

    /**
     * Divisor in spawnEffects. It stays at its default of 0 until loadStage meets a matching row,
     * so that division needs a stage which has set it.
     */
    static byte chanceCopy;
    /**
     * Rebuilt by every loadStage call, one Enemy2 per table row in row order. The fixed indices
     * used in the bounds switch depend on that order. It is null when the stage number has no
     * table.
     */
    static Enemy2[] enemies;

    /**
     * Holds the chosen stage's rows only while loadStage runs; it is set to null again before the
     * method returns.
     */
    short[][] table;
    public static final byte STATE_IDLE = 0;
    public static final byte STATE_ACTIVE = 8;
    /**
     * Static and shared. Each element is an int[5] laid out as {id, x, 0, y, type}, so readers
     * must index by those positions.
     */
    public static Vector projectiles = new Vector();
    /**
     * Numerator of the bar ratio in spawnEffects; loadStage resets it to chanceCopy, which draws
     * the bar at full length.
     */
    static short bonusCounter;

    /**
     * Appends one record to projectiles without any check, so repeated calls with the same id add
     * separate entries.
     */
    public static void addRecord(int id, int x, int y, int type) {
        // Slot 2 is always 0 and y sits at slot 3, not slot 2. Code that reads these arrays must
        // keep this exact layout.
        int entry[] = {id, x, 0, y, type};
        // Vector.addElement is synchronized, so appends from several threads do not corrupt the
        // list itself.
        projectiles.addElement(entry);
    }

    /**
     * Loads stage 0 to 4. Any other number leaves table null, prints the failure message and
     * leaves enemies null. Callers that index enemies afterwards must allow for that.
     */
    public void loadStage(int stage) {
        // Clearing first means a stage with no table cannot leave the previous stage's enemies in
        // place.
        enemies = null;
        table = null;
        // Each case assigns rows of eight shorts. Columns 0 and 1 go to the constructor as shorts,
        // columns 2 to 5 and 7 are cast to byte, and column 6 becomes a boolean.
        switch (stage) {
            case 0x0: // '\0'
                // Stage 0 has 12 rows. The first seven have 0 in columns 0 and 1 and 127 in column
                // 5; the last five carry positions and 0 in column 5.
                table = (new short[][]{
                        {
                                0, 0, 1, 8, 20, 127, 0, 100
                        }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        500, 144, 9, 22, 40, 0, 0, 100
                }, {
                        440, 217, 5, 12, 40, 0, 0, 100
                }, {
                        1086, 48, 10, 16, 40, 0, 0, 100
                },
                        {
                                1679, 192, 6, 13, 40, 0, 0, 100
                        }, {
                        570, 144, 8, 14, 40, 0, 0, 100
                }
                });
                break;

            case 0x1: // '\001'
                // Stage 1 includes a long run of rows whose column 0 alternates between 1 and 2
                // with column 1 at 0, all using 14 and 20 in columns 2 and 3. The table ends with
                // two 0/7 pairs.
                table = (new short[][]{
                        {
                                0, 0, 1, 8, 20, 127, 0, 100
                        }, {
                        0, 0, 1, 8, 20, 127, 0, 100
                }, {
                        160, 74, 5, 12, 40, 0, 0, 100
                }, {
                        1053, 72, 10, 16, 40, 0, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        2, 0, 13, 21, 40, 127, 0, 100
                }, {
                        1490, 168, 6, 13, 40, 0, 0, 100
                }, {
                        989, 219, 8, 14, 40, 0, 0, 100
                }, {
                        1258, 217, 9, 22, 40, 0, 0, 100
                }, {
                        871, 146, 4, 11, 40, 0, 0, 2
                },

                        {
                                1, 0, 4, 11, 40, 127, 0, 100
                        }, {
                        2, 0, 4, 11, 40, 127, 0, 100
                }, {
                        2000, 193, 7, 19, 20, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                },

                        {
                                2, 0, 14, 20, 40, 127, 0, 100
                        }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                }, {
                        1, 0, 14, 20, 40, 127, 0, 100
                }, {
                        2, 0, 14, 20, 40, 127, 0, 100
                },

                        {
                                900, 158, 0, 7, 40, 0, 0, 100
                        }, {
                        0, 0, 0, 7, 20, 127, 0, 100
                }, {
                        1000, 86, 0, 7, 40, 0, 0, 100
                }, {
                        0, 0, 0, 7, 20, 127, 0, 100
                }
                });
                break;

            case 0x2: // '\002'
                // Stage 2 is the largest table. Its rows 11 to 19 use 15 and 24 in columns 2 and
                // 3; six of them get extra bounds later. Because the bounds switch refers to rows
                // by fixed index, inserting or removing a row before index 19 changes which
                // enemies receive them.
                table = (new short[][]{
                        {
                                1825, 44, 17, 26, 20, 0, 0, 100
                        }, {
                        1827, 212, 17, 26, 20, 0, 0, 100
                }, {
                        1550, 130, 17, 26, 20, 0, 0, 100
                }, {
                        1313, 23, 17, 26, 20, 0, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        1022, 201, 17, 26, 20, 0, 0, 100
                }, {
                        543, 46, 17, 26, 20, 0, 0, 100
                }, {
                        543, 213, 17, 26, 20, 0, 0, 100
                },

                        {
                                241, 116, 17, 26, 20, 0, 0, 100
                        }, {
                        180, 46, 15, 24, 26, 0, 0, 100
                }, {
                        180, 46, 15, 24, 26, 0, 0, 100
                }, {
                        485, -22, 15, 24, 40, 0, 0, 100
                }, {
                        485, -22, 15, 24, 40, 0, 0, 100
                }, {
                        485, 156, 15, 24, 40, 0, 0, 100
                }, {
                        1494, 66, 15, 24, 40, 0, 0, 100
                }, {
                        1750, -22, 15, 24, 40, 0, 0, 100
                }, {
                        1750, -22, 15, 24, 40, 0, 0, 100
                }, {
                        1750, 156, 15, 24, 40, 0, 0, 100
                },

                        {
                                1, 120, 16, 25, 40, 0, 0, 100
                        }, {
                        25, 120, 16, 25, 40, 0, 0, 100
                }, {
                        49, 120, 16, 25, 40, 0, 0, 100
                }, {
                        74, 120, 16, 25, 40, 0, 0, 100
                }, {
                        96, 120, 16, 25, 40, 0, 0, 100
                }, {
                        120, 120, 16, 25, 40, 0, 0, 100
                }, {
                        144, 120, 16, 25, 40, 0, 0, 100
                }, {
                        360, 144, 16, 25, 40, 0, 0, 100
                }, {
                        385, 144, 16, 25, 40, 0, 0, 100
                }, {
                        409, 144, 16, 25, 40, 0, 0, 100
                },

                        {
                                433, 144, 16, 25, 40, 0, 0, 100
                        }, {
                        457, 144, 16, 25, 40, 0, 0, 100
                }, {
                        649, 120, 16, 25, 40, 0, 0, 100
                }, {
                        673, 120, 16, 25, 40, 0, 0, 100
                }, {
                        697, 120, 16, 25, 40, 0, 0, 100
                }, {
                        721, 120, 16, 25, 40, 0, 0, 100
                }, {
                        745, 120, 16, 25, 40, 0, 0, 100
                }, {
                        769, 120, 16, 25, 40, 0, 0, 100
                }, {
                        793, 120, 16, 25, 40, 0, 0, 100
                }, {
                        817, 120, 16, 25, 40, 0, 0, 100
                },

                        {
                                841, 120, 16, 25, 40, 0, 0, 100
                        }, {
                        889, 96, 16, 25, 40, 0, 0, 100
                }, {
                        913, 96, 16, 25, 40, 0, 0, 100
                }, {
                        937, 96, 16, 25, 40, 0, 0, 100
                }, {
                        961, 72, 16, 25, 40, 0, 0, 100
                }, {
                        985, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1009, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1081, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1105, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1129, 96, 16, 25, 40, 0, 0, 100
                },

                        {
                                1153, 96, 16, 25, 40, 0, 0, 100
                        }, {
                        1177, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1201, 120, 16, 25, 40, 0, 0, 100
                }, {
                        1225, 120, 16, 25, 40, 0, 0, 100
                }, {
                        1249, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1273, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1297, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1321, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1345, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1369, 72, 16, 25, 40, 0, 0, 100
                },

                        {
                                1393, 72, 16, 25, 40, 0, 0, 100
                        }, {
                        1417, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1681, 168, 16, 25, 40, 0, 0, 100
                }, {
                        1705, 168, 16, 25, 40, 0, 0, 100
                }, {
                        1729, 168, 16, 25, 40, 0, 0, 100
                }, {
                        1921, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1945, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1969, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1993, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2017, 96, 16, 25, 40, 0, 0, 100
                },

                        {
                                2041, 96, 16, 25, 40, 0, 0, 100
                        }, {
                        2065, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2089, 96, 16, 25, 40, 0, 0, 100
                }, {
                        831, 121, 2, 9, 20, 0, 0, 8
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        1412, 73, 4, 11, 20, 0, 0, 8
                },

                        {
                                1, 0, 4, 11, 40, 127, 0, 100
                        }, {
                        2, 0, 4, 11, 40, 127, 0, 100
                }, {
                        2052, 98, 3, 10, 20, 0, 0, 2
                }, {
                        1, 0, 3, 10, 20, 127, 0, 6
                }, {
                        2, 0, 3, 10, 20, 127, 0, 6
                }, {
                        3, 0, 3, 10, 40, 127, 0, 2
                }, {
                        1927, 98, 10, 16, 40, 0, 0, 100
                }, {
                        412, 144, 9, 15, 40, 0, 0, 100
                }, {
                        1202, 121, 6, 13, 40, 0, 0, 100
                }
                });
                break;

            case 0x3: // '\003'
                // Stage 3's rows 8 to 15 use 15 and 24 in columns 2 and 3, and the bounds switch
                // below refers to them by index, so row order must be preserved here too.
                table = (new short[][]{
                        {
                                285, 138, 17, 26, 20, 0, 0, 100
                        }, {
                        633, 216, 17, 26, 20, 0, 0, 100
                }, {
                        1430, 102, 17, 26, 20, 0, 0, 100
                }, {
                        1587, 217, 17, 26, 20, 0, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        1717, 163, 17, 26, 20, 0, 0, 100
                }, {
                        226, 78, 15, 24, 20, 0, 0, 100
                }, {
                        226, 78, 15, 24, 20, 0, 0, 100
                },

                        {
                                570, 156, 15, 24, 20, 0, 0, 100
                        }, {
                        570, 156, 15, 24, 20, 0, 0, 100
                }, {
                        1365, 25, 15, 24, 20, 0, 0, 100
                }, {
                        1530, 156, 15, 24, 20, 0, 0, 100
                }, {
                        1530, 156, 15, 24, 20, 0, 0, 100
                }, {
                        1669, 100, 15, 24, 20, 0, 0, 100
                }, {
                        1, 145, 16, 25, 40, 0, 0, 100
                }, {
                        24, 145, 16, 25, 40, 0, 0, 100
                }, {
                        48, 145, 16, 25, 40, 0, 0, 100
                }, {
                        72, 145, 16, 25, 40, 0, 0, 100
                },

                        {
                                95, 145, 16, 25, 40, 0, 0, 100
                        }, {
                        119, 145, 16, 25, 40, 0, 0, 100
                }, {
                        143, 145, 16, 25, 40, 0, 0, 100
                }, {
                        457, 120, 16, 25, 40, 0, 0, 100
                }, {
                        481, 120, 16, 25, 40, 0, 0, 100
                }, {
                        505, 120, 16, 25, 40, 0, 0, 100
                }, {
                        528, 120, 16, 25, 40, 0, 0, 100
                }, {
                        553, 120, 16, 25, 40, 0, 0, 100
                }, {
                        745, 168, 16, 25, 40, 0, 0, 100
                }, {
                        769, 168, 16, 25, 40, 0, 0, 100
                },

                        {
                                793, 168, 16, 25, 40, 0, 0, 100
                        }, {
                        817, 168, 16, 25, 40, 0, 0, 100
                }, {
                        841, 168, 16, 25, 40, 0, 0, 100
                }, {
                        865, 144, 16, 25, 40, 0, 0, 100
                }, {
                        889, 144, 16, 25, 40, 0, 0, 100
                }, {
                        913, 144, 16, 25, 40, 0, 0, 100
                }, {
                        937, 144, 16, 25, 40, 0, 0, 100
                }, {
                        961, 144, 16, 25, 40, 0, 0, 100
                }, {
                        985, 144, 16, 25, 40, 0, 0, 100
                }, {
                        1009, 144, 16, 25, 40, 0, 0, 100
                },

                        {
                                1033, 144, 16, 25, 40, 0, 0, 100
                        }, {
                        1057, 120, 16, 25, 40, 0, 0, 100
                }, {
                        1081, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1105, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1129, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1153, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1177, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1201, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1225, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1249, 121, 16, 25, 40, 0, 0, 100
                },

                        {
                                1273, 121, 16, 25, 40, 0, 0, 100
                        }, {
                        1297, 121, 16, 25, 40, 0, 0, 100
                }, {
                        1825, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1848, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1873, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1897, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1921, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1945, 72, 16, 25, 40, 0, 0, 100
                }, {
                        1969, 96, 16, 25, 40, 0, 0, 100
                }, {
                        1993, 96, 16, 25, 40, 0, 0, 100
                },

                        {
                                2017, 96, 16, 25, 40, 0, 0, 100
                        }, {
                        2041, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2065, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2089, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2113, 96, 16, 25, 40, 0, 0, 100
                }, {
                        2137, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2161, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2185, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2209, 120, 16, 25, 40, 0, 0, 100
                }, {
                        2233, 120, 16, 25, 40, 0, 0, 100
                },

                        {
                                2257, 120, 16, 25, 40, 0, 0, 100
                        }, {
                        1278, 123, 2, 9, 20, 0, 0, 8
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        0, 0, 2, 9, 20, 127, 0, 100
                }, {
                        2246, 121, 4, 11, 20, 0, 0, 8
                }, {
                        1, 0, 4, 11, 40, 127, 0, 100
                }, {
                        2, 0, 4, 11, 40, 127, 0, 100
                }, {
                        1020, 146, 3, 10, 20, 0, 0, 2
                }, {
                        1, 0, 3, 10, 40, 127, 0, 6
                },

                        {
                                2, 0, 3, 10, 40, 127, 0, 6
                        }, {
                        3, 0, 3, 10, 40, 127, 0, 2
                }, {
                        2138, 121, 5, 12, 40, 0, 0, 100
                }, {
                        2118, 96, 10, 16, 40, 0, 0, 100
                }, {
                        508, 120, 8, 14, 40, 0, 0, 100
                }, {
                        1969, 98, 6, 13, 40, 0, 0, 100
                }
                });
                break;

            case 0x4: // '\004'
                // The first four rows repeat stage 3's first four except that column 5 is 127
                // instead of 0. The last two rows differ only in column 5.
                table = (new short[][]{
                        {
                                285, 138, 17, 26, 20, 127, 0, 100
                        }, {
                        633, 216, 17, 26, 20, 127, 0, 100
                }, {
                        1430, 102, 17, 26, 20, 127, 0, 100
                }, {
                        1587, 217, 17, 26, 20, 127, 0, 100
                }, {
                        0, 0, 11, 17, 40, 127, 0, 100
                }, {
                        0, 0, 12, 18, 40, 127, 0, 100
                }, {
                        0, 0, 13, 23, 40, 127, 0, 100
                }, {
                        0, 0, 19, 28, 29, 0, 0, 100
                }, {
                        0, 0, 19, 28, 29, 127, 0, 100
                }
                });
                break;
            // Unknown stage numbers fall through here with table still null.
            default:
            	break;
        }
        // A null table means the stage number had no case.
        if (table != null) {
            // The array has the same length as the table, so enemies[i] always comes from
            // table[i].
            enemies = new Enemy2[table.length];
            for (int i = 0; i < table.length; i++) {
                // The byte casts keep every value shown, since 127 is the largest value in those
                // columns. A value over 127 placed there would wrap to a negative number. Column 6
                // is 0 in every row shown, so the boolean argument is false for all of them.
                enemies[i] = new Enemy2(table[i][0], table[i][1], (byte) table[i][2], (byte) table[i][3], (byte) table[i][4], (byte) table[i][5], (byte) table[i][6] == 1, (byte) table[i][7]);
                // Tests the fields of the newly built enemy rather than the raw row. When several
                // rows match, the last one wins, because each match overwrites the three statics.
                // If none match, they keep their values from an earlier load.
                if ((enemies[i].kind == 19 && enemies[i].variant < 7) || enemies[i].kind == 7) {
                    // Column 7 is read straight from the row, not from the enemy. Values are
                    // either 100 or small counts such as 2, 6 and 8.
                    chance = (byte) table[i][7];
                    chanceCopy = chance;
                    // Setting bonusCounter equal to chanceCopy makes the ratio in spawnEffects
                    // start at 1, which draws a full bar of 75.
                    bonusCounter = chanceCopy;
                }
                // update runs right after construction and before the bounds switch. It therefore
                // sees each enemy without the minX and maxY values assigned below.
                enemies[i].update();
            }

            // Stage-specific movement bounds for some entries
            switch (stage) {

                default:
                	break;

                // Rows 11 and 12, 13 and 14, and 17 and 18 are handled as pairs. In each pair the
                // first gets minX equal to its startX and the second gets startX plus 120; both
                // get maxY equal to startY plus 60. Rows 15, 16 and 19 are left unchanged.
                case 0x2:
                    // Every index here must exist in stage 2's table, or an
                    // ArrayIndexOutOfBoundsException is thrown.
                    enemies[11].minX = enemies[11].startX;
                    enemies[11].maxY = (short) (enemies[11].startY + 60);
                    // The sum is computed as int and cast back to short. For example, a startX of
                    // 180 gives a minX of 300, well inside the short range.
                    enemies[12].minX = (short) (enemies[12].startX + 120);
                    enemies[12].maxY = (short) (enemies[12].startY + 60);
                    enemies[13].minX = enemies[13].startX;
                    enemies[13].maxY = (short) (enemies[13].startY + 60);
                    enemies[14].minX = (short) (enemies[14].startX + 120);
                    enemies[14].maxY = (short) (enemies[14].startY + 60);
                    enemies[17].minX = enemies[17].startX;
                    enemies[17].maxY = (short) (enemies[17].startY + 60);
                    enemies[18].minX = (short) (enemies[18].startX + 120);
                    enemies[18].maxY = (short) (enemies[18].startY + 60);
                    break;

                // Rows 8 and 9, 10 and 11, and 13 and 14 follow the same pairing as stage 2. Row
                // 12 is skipped.
                case 0x3:
                    enemies[8].minX = enemies[8].startX;
                    enemies[8].maxY = (short) (enemies[8].startY + 60);
                    enemies[9].minX = (short) (enemies[9].startX + 120);
                    enemies[9].maxY = (short) (enemies[9].startY + 60);
                    enemies[10].minX = enemies[10].startX;
                    enemies[10].maxY = (short) (enemies[10].startY + 60);
                    enemies[11].minX = (short) (enemies[11].startX + 120);
                    enemies[11].maxY = (short) (enemies[11].startY + 60);
                    enemies[13].minX = enemies[13].startX;
                    enemies[13].maxY = (short) (enemies[13].startY + 60);
                    enemies[14].minX = (short) (enemies[14].startX + 120);
                    enemies[14].maxY = (short) (enemies[14].startY + 60);
                    // Row 15 swaps the offsets: minX is startX plus 60 and maxY is startY plus
                    // 120. A startY of 100, for example, gives a maxY of 220.
                    enemies[15].minX = (short) (enemies[15].startX + 60);
                    enemies[15].maxY = (short) (enemies[15].startY + 120);
                    break;
            }
        } else {
            // Only the message is printed; enemies stays null and the statics keep their previous
            // values.
            System.out.println("Load prop Data Fail");
        }
        // Drops this instance's reference to the rows once the enemies have been built; the enemy
        // array stays in use through the static field.
        table = null;
    }

    /**
     * Draws two regions at the same x and y. The first has a fixed length of 75; the second is
     * scaled by bonusCounter over chanceCopy.
     */
    public void spawnEffects(int x, int y) {
        // Unchanging part of the pair, passed 75 where the second call passes the scaled length,
        // and using 100 as its last argument.
        SpriteTable.addImageRegion(7, x, y, 0, 0, 7, 75, 20, (byte) 0, 100);
        // The length is 75 times bonusCounter divided by chanceCopy in integer arithmetic. For
        // example, 75 times 4 divided by 8 gives 37, with the fraction dropped. Equal values give
        // 75, and a bonusCounter of 0 gives 0. chanceCopy must be nonzero, or the division throws
        // ArithmeticException.
        SpriteTable.addImageRegion(7, x, y, 7, 0, 7, (75 * bonusCounter) / chanceCopy, 20, (byte) 0, 103);
    }
}
