package brinoria.letter.word.search.Models;

/**
 * The 8 ways a word can run on the board, as a step in rows (down positive) and columns (right
 * positive).
 */
public enum Direction {
    UP(-1, 0), UP_LEFT(-1, -1), UP_RIGHT(-1, 1), DOWN(1, 0), DOWN_LEFT(1, -1), DOWN_RIGHT(1, 1), LEFT(0, -1), RIGHT(0, 1);

    private final int rowStep, colStep;

    Direction(int rowStep, int colStep) {
        this.rowStep = rowStep;
        this.colStep = colStep;
    }

    public boolean isUp() {
        return rowStep < 0;
    }

    public boolean isDown() {
        return rowStep > 0;
    }

    public boolean isLeft() {
        return colStep < 0;
    }

    public boolean isRight() {
        return colStep > 0;
    }

    public boolean isAngle() {
        return rowStep != 0 && colStep != 0;
    }

    /**
     * Screen angle from +x, clockwise, as canvas.rotate takes it: RIGHT 0, DOWN 90, UP -90.
     */
    public float getAngleDegree() {
        return (float) Math.toDegrees(Math.atan2(rowStep, colStep));
    }

    /**
     * The nearest direction to a drag angle given as atan2(-dy, dx), i.e. with up positive.
     */
    public static Direction getDirection(float angleRadians) {
        switch (Math.round(angleRadians / (float) (Math.PI / 4))) {
            case 0:
                return RIGHT;
            case 1:
                return UP_RIGHT;
            case 2:
                return UP;
            case 3:
                return UP_LEFT;
            case -1:
                return DOWN_RIGHT;
            case -2:
                return DOWN;
            case -3:
                return DOWN_LEFT;
            default:
                return LEFT;
        }
    }
}
