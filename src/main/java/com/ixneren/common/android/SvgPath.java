/*
 * Parses a compact SVG-like path string into a list of commands, each with a fixed number of float
 * arguments, and replays them onto an android.graphics.Path. The letters M, L, Q, C and Z draw as
 * in SVG, and O adds a full circle; any other letter is kept with no arguments and draws nothing.
 * Scaling multiplies the stored arguments in place and clears the cached bounds, which getBounds
 * then rebuilds from the same commands.
 */
package com.ixneren.common.android;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SvgPath {

    private List<PathCommand> pathCommands = new ArrayList<>();
    private RectF bounds = null;

    /**
     * Scans the characters once. A letter starts a new command, a run of "-.0123456789" forms a
     * number, and any other character ends the number and moves to the next argument. "M1.5,2 L3
     * 4" yields M[1.5,2] and L[3,4]. The string must start with a command letter. Numbers need a
     * non-numeric separator, because "1-2" is read as one token and rejected. More numbers than a
     * command takes throw an index error.
     */
    public static SvgPath parse(String str) {

        SvgPath path = new SvgPath();
        PathCommand pathCommand = null;

        int startIndex = -1;
        int argIndex = 0;

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isLetter(c)) {

                // A number that ends right at a letter, as the 4 in "L3 4Z", is stored before the
                // new command starts.
                if (startIndex >= 0) {
                    pathCommand.setArgument(argIndex, parseCoordinate(str, startIndex, i));
                }

                pathCommand = new PathCommand(c);
                path.pathCommands.add(pathCommand);

                startIndex = -1;
                argIndex = 0;

                continue;
            } else if ("-.0123456789".indexOf(c) >= 0) {
                if (startIndex < 0) {
                    startIndex = i;
                }
                continue;
            } else {
                if (startIndex >= 0) {
                    pathCommand.setArgument(argIndex, parseCoordinate(str, startIndex, i));
                    argIndex++;
                    startIndex = -1;
                }
            }
        }

        // Stores a number that runs to the end of the string, such as the 4 in "L3 4".
        if (startIndex >= 0) {
            pathCommand.setArgument(argIndex, parseCoordinate(str, startIndex, str.length()));

        }

        return path;
    }

    public Path toPath() {
        Path result = new Path();

        for (PathCommand cmd : pathCommands) {
            cmd.drawTo(result);
        }

        return result;
    }

    private static float parseCoordinate(String data, int startIndex, int endIndex) {
        String str = data.substring(startIndex, endIndex);
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid value [" + str + "]");
        }
    }

    /**
     * The rectangle starts at (0,0), so it always contains the origin: "M5 5 L8 9" gives
     * (0,0,8,9), not (5,5,8,9). Control points of Q and C are included too, so the box can be
     * larger than the drawn curve.
     */
    public RectF getBounds() {
        if (bounds != null) {
            return bounds;
        }

        bounds = new RectF(0,0,0,0);
        for (PathCommand cmd : pathCommands) {
            cmd.expandBounds(bounds);
        }
        return bounds;
    }

    public SvgPath scale(float scale) {
        return scale(scale, scale);
    }

    /**
     * Changes this path in place and returns it for chaining; Paths already built by toPath or
     * fillPath keep the old size.
     */
    public SvgPath scale(float scaleX, float scaleY) {
        for (PathCommand cmd : pathCommands) {
            cmd.scaleArguments(scaleX, scaleY);
        }
        bounds = null; // to be recalculated next time
        return this;
    }

    /**
     * p is reset before drawing so the same Path can be reused without keeping earlier segments.
     */
    public void fillPath(Path p) {
        p.reset();
        for (PathCommand cmd : pathCommands) {
            cmd.drawTo(p);
        }
    }

    /**
     * One parsed command: its letter, plus an argument array sized for that letter, which is null
     * for Z and unknown letters.
     */
    static class PathCommand {
        char command;
        float[] args;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(command);
            if (args != null) {
                for(float arg : args) {
                    sb.append(' ');
                    // Whole values print without a decimal point, so 3.0 prints as 3 while 2.5
                    // stays 2.5.
                    int argInt = (int)arg;
                    if (arg == argInt) {
                        sb.append(argInt);
                    } else {
                        sb.append(arg);
                    }
                }
            }
            return sb.toString();
        }

        private PathCommand(char cmd) {
            this.command = cmd;
            switch (cmd) {
                case 'M':
                case 'L':
                    args = new float[2];
                    break;
                case 'Q':
                    args = new float[4];
                    break;
                case 'C':
                    args = new float[6];
                    break;
                case 'O':
                    // circle: center x, center y, radius
                    args = new float[3];
                    break;
                default:
                    args = null;
            }
        }

        private void setArgument(int index, float value) {
            args[index] = value;
        }

        void scaleArguments(float scaleX, float scaleY) {
            // For M, L, Q and C, even indexes are x coordinates and odd indexes are y coordinates.
            switch (command) {
                case 'M':
                case 'L':
                    args[0] = args[0] * scaleX;
                    args[1] = args[1] * scaleY;
                    break;
                case 'Q':
                    args[0] = args[0] * scaleX;
                    args[1] = args[1] * scaleY;
                    args[2] = args[2] * scaleX;
                    args[3] = args[3] * scaleY;
                    break;
                case 'C':
                    args[0] = args[0] * scaleX;
                    args[1] = args[1] * scaleY;
                    args[2] = args[2] * scaleX;
                    args[3] = args[3] * scaleY;
                    args[4] = args[4] * scaleX;
                    args[5] = args[5] * scaleY;
                    break;
                case 'O':
                    args[0] = args[0] * scaleX;
                    args[1] = args[1] * scaleY;
                    // scaleX = radius
                    args[2] = args[2] * scaleX;
                case 'Z':
                default:
            }
        }



        void drawTo(Path p) {
            switch (command) {
                case 'M':
                    p.moveTo(args[0], args[1]);
                    break;
                case 'L':
                    p.lineTo(args[0], args[1]);
                    break;
                case 'Q':
                    p.quadTo(args[0], args[1], args[2], args[3]);
                    break;
                case 'C':
                    p.cubicTo(args[0], args[1], args[2], args[3], args[4], args[5]);
                    break;
                case 'Z':
                    p.close();
                    break;
                case 'O':
                    // The circle is added as its own closed contour, clockwise, independent of the
                    // current point.
                    p.addCircle(args[0], args[1], args[2], Path.Direction.CW);
                    break;
                default:
            }
        }

        void expandBounds(RectF rect) {
            switch (command) {
                case 'M':
                case 'L':
                    rect.union(args[0], args[1]);
                    break;
                case 'Q':
                    rect.union(args[0], args[1]);
                    rect.union(args[2], args[3]);
                    break;
                case 'C':
                    rect.union(args[0], args[1]);
                    rect.union(args[2], args[3]);
                    rect.union(args[4], args[5]);
                    break;
                case 'O':
                    // A circle contributes its bounding square, the center plus and minus the
                    // radius on both axes; center (10,10) with radius 5 adds (5,5) and (15,15).
                    rect.union(args[0] - args[2], args[1] - args[2]);
                    rect.union(args[0] + args[2], args[1] + args[2]);
                    break;
                case 'Z':
                default:
            }
        }
    }
}
