/*
 * Accepts a fetched body only when the whole text matches the instruction parser's start-to-end
 * marker pattern.
 */
package com.cyleno.mediation;

class MiValidator implements CachingFetcher.ResponseValidator {

    final MediationInstructions client;

    MiValidator(MediationInstructions client) {
        this.client = client;
    }

    @Override
    public boolean validate(String body) {
        return InstructionParser.pattern.matcher(body).matches();
    }
}
