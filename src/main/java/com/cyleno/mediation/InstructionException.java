/*
 * Error raised while reading instructions. It carries either a line number, which is prefixed to
 * the message, or a flag marking a failure of the file's start or end markers.
 */
package com.cyleno.mediation;

/**
 * Exception thrown during parsing of instructions.
 */
public class InstructionException extends Exception {
    private int line;
    private boolean validationError;

    public InstructionException(String message, Throwable throwable, int line) {
        super("Line: " + line + " " + message, throwable);
        this.line = line;
    }

    public boolean isValidationError() {
        return validationError;
    }

    public InstructionException(String message, int line) {
        super("Line: " + line + " " + message);
        this.line = line;
    }

    /**
     * Used for framing failures; line stays 0 here, while the other constructors leave
     * validationError false.
     */
    public InstructionException(String message, boolean isValidationError) {
        super("Error validating magic: " + message);
        this.validationError = isValidationError;
    }
}
