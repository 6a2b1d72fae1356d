/*
 * Interprets a small line-based language that builds a tree of ad provider objects. parse checks
 * the start and end marker lines, then runs each line: "let name = value" stores a value and
 * "return value" yields the result. In parseValue, "new Name(args)" resolves a short name to a
 * class, parses the arguments recursively, and reflectively creates an AdProvider whose init
 * receives them. A "$name" form reads an earlier variable, and anything else stays a string
 * constant.
 */
package com.cyleno.mediation;

import com.cyleno.common.android.Logger;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * A parser of instructions.
 */
public class InstructionParser {
    /**
     * DOTALL lets .+ span newlines, and MiValidator uses matches(), so the whole body must run
     * from a #/mi/ start to a #/end marker followed only by whitespace.
     */
    static final Pattern pattern = Pattern.compile("^#\\/mi\\/.+#\\/end\\s*", Pattern.DOTALL);
    /**
     * Maps short names used in instructions to class names. A name not listed is passed to
     * Class.forName as written, so a fully qualified class name also works.
     */
    private static HashMap<String, String> providerClasses;

    static {
        providerClasses = new HashMap<String, String>();
        providerClasses.put("AdmobInterstitialProvider", "com.cyleno.providers.admob.AdmobInterstitialProvider");
        providerClasses.put("FacebookInterstitialProvider", "com.cyleno.providers.facebook.FacebookInterstitialProvider");
        providerClasses.put("FacebookBannerProvider", "com.cyleno.providers.facebook.FacebookBannerProvider");
        providerClasses.put("AmazonInterstitialProvider", "com.cyleno.providers.amazon.AmazonInterstitialProvider");
        providerClasses.put("AmazonBannerProvider", "com.cyleno.providers.amazon.AmazonBannerProvider");
        providerClasses.put("AppbrainInterstitialProvider", "com.cyleno.providers.appbrain.AppbrainInterstitialProvider");
        providerClasses.put("IxnerenFullScreenInterstitialProvider", "com.cyleno.providers.ixneren.IxnerenFullScreenInterstitialProvider");
        providerClasses.put("IxnerenOfferwallInterstitialProvider", "com.cyleno.providers.ixneren.IxnerenOfferwallInterstitialProvider");
        providerClasses.put("InterstitialDisplayRateLimiter", "com.cyleno.mediation.logic.InterstitialDisplayRateLimiter");
        providerClasses.put("InterstitialConcurrentWaterfall", "com.cyleno.mediation.logic.InterstitialConcurrentWaterfall");
        providerClasses.put("InterstitialWaterfall", "com.cyleno.mediation.logic.InterstitialWaterfall");
        providerClasses.put("InterstitialTrafficSplitter", "com.cyleno.mediation.logic.InterstitialTrafficSplitter");
        providerClasses.put("MoPubInterstitialProvider", "com.cyleno.providers.mopub.MoPubInterstitialProvider");
        providerClasses.put("InterstitialIncludeCountries", "com.cyleno.mediation.logic.InterstitialIncludeCountries");
        providerClasses.put("MoPubBannerProvider", "com.cyleno.providers.mopub.MoPubBannerProvider");
        providerClasses.put("BannerWaterfall", "com.cyleno.mediation.logic.BannerWaterfall");
        providerClasses.put("AdmobBannerProvider", "com.cyleno.providers.admob.AdmobBannerProvider");
        providerClasses.put("InterstitialMaxFill", "com.cyleno.mediation.logic.InterstitialMaxFill");
        providerClasses.put("BannerTrafficSplitter", "com.cyleno.mediation.logic.BannerTrafficSplitter");
        providerClasses.put("BannerDisplayRateLimiter", "com.cyleno.mediation.logic.BannerDisplayRateLimiter");
        providerClasses.put("BannerIncludeCountries", "com.cyleno.mediation.logic.BannerIncludeCountries");
        providerClasses.put("BannerMaxFill", "com.cyleno.mediation.logic.BannerMaxFill");
        providerClasses.put("InterstitialDisplayPercent", "com.cyleno.mediation.logic.InterstitialDisplayPercent");
        providerClasses.put("BannerDisplayPercent", "com.cyleno.mediation.logic.BannerDisplayPercent");
        providerClasses.put("TestInterstitialProvider", "com.cyleno.mediation.TestInterstitialProvider");
        providerClasses.put("TestBannerProvider", "com.cyleno.mediation.TestBannerProvider");
        providerClasses.put("InMobiInterstitialProvider", "com.cyleno.providers.inmobi.InMobiInterstitialProvider");
        providerClasses.put("FacebookNativeAdProvider", "com.cyleno.providers.facebook.FacebookNativeAdProvider");
        providerClasses.put("NativeDisplayPercent", "com.cyleno.mediation.logic.NativeDisplayPercent");
        providerClasses.put("NativeIncludeCountries", "com.cyleno.mediation.logic.NativeIncludeCountries");
        providerClasses.put("NativeWaterfall", "com.cyleno.mediation.logic.NativeWaterfall");

    }

    /**
     * One-based index of the line being parsed, used in every error message; variables is replaced
     * at the start of each parse.
     */
    private int lineNumber;
    private HashMap<String, Object> variables;

    private Object parseValue(String s) throws InstructionException {
        String truncated = s.trim();
        //A creation of a new object
        if (truncated.startsWith("new")) {
            // Example: "new InterstitialWaterfall($a, true)" splits on "(" into the name and "$a,
            // true)". After removing ")", the arguments are "$a" (looked up) and "true". Exactly
            // one "(" is allowed, so nested objects must be built on earlier let lines and passed
            // as variables.
            String remainder = truncated.substring(3);
            remainder = remainder.trim();
            String[] splt = remainder.split("\\(");
            if (splt.length != 2) {
                throw new InstructionException("Expected '('", lineNumber);
            }
            String className = splt[0];
            if (providerClasses.containsKey(className)) {
                className = providerClasses.get(className);
            }
            String argString = splt[1];
            argString = argString.replaceAll("\\)", "");
            String[] arguments = argString.split(",");
            Object[] parsedArguments = new Object[arguments.length];
            for (int i = 0; i < parsedArguments.length; ++i) {
                String arg = arguments[i];
                parsedArguments[i] = parseValue(arg);
            }
            try {
                Logger.debug("instantiating class: " + className);
                // The class is loaded without initialising and must implement AdProvider. It then
                // needs a public no-argument constructor and a public init(Object...). The
                // arguments are wrapped in an outer array so invoke passes them as that single
                // varargs parameter instead of spreading them.
                Class<?> cls = Class.forName(className, false, InstructionParser.class.getClassLoader());
                if (!AdProvider.class.isAssignableFrom(cls)) {
                    throw new InstructionException("Class is not an ad provider: " + className, lineNumber);
                }
                Object oInstance = cls.newInstance();
                //call the init method
                Logger.debug("calling init(" + argString + ")");
                Method m = cls.getMethod("init", Object[].class);
                m.invoke(oInstance, new Object[]{parsedArguments});
                return oInstance;
            } catch (Throwable e) {
                Logger.logError("error: ", e);
                throw new InstructionException("Could not load class: " + className + " reason: " + e.getMessage(), e, lineNumber);
            }
        }
        //If it's a variable - simply return its value
        else if (truncated.startsWith("$")) {
            // Variables must be defined by a let on an earlier line; a null lookup means the name
            // was never assigned.
            String varName = truncated.substring(1);
            Object o = variables.get(varName);
            if (o == null) {
                throw new InstructionException("Variable " + varName + " used, but not defined.", lineNumber);
            }

            return o;
        }
        //This is a constant - we'll just return it without any change
        else {
            // Constants stay strings; each init converts them itself, as TestBannerProvider does
            // with Boolean.parseBoolean.
            return truncated.trim();
        }
    }

    /**
     * Returns the variables defined in the parsed instruction
     *
     * @return a map of variables
     */
    public Map<String, Object> getVariables() {
        return Collections.unmodifiableMap(variables);
    }

    /**
     * Parses the MI
     *
     * @param instructions instructions
     * @return the parsed instructions
     * @throws InstructionException in case of parsing problems
     */
    Object parse(String instructions) throws InstructionException {
        variables = new HashMap<String, Object>();

        // Splits on LF or CRLF. Three lines is the minimum: the start marker, one instruction and
        // the end marker.
        String[] lines = instructions.split("\\r?\\n");
        if (lines.length < 3) {
            Logger.error("Bad instructions file, has only " + lines.length + " lines, it's too short, man.");
            throw new InstructionException("Not a Mediation instructions file.", true);
        }
        if (lines[0].startsWith("#/mi/") == false) {
            Logger.error("Bad instructions file, can't find magic");
            throw new InstructionException("Not a Mediation instructions file.", true);
        }
        // The first line is checked untrimmed, the last one after trimming, so trailing whitespace
        // or indentation is tolerated only on the end marker.
        if (lines[lines.length - 1].trim().equals("#/end") == false) {
            Logger.error("Bad instructions file, can't find magic at end of file");
            throw new InstructionException("No magic at end of file, line: " + (lines.length - 1), true);
        }
        lineNumber = 0;
        for (String s : lines) {
            String line = s.trim();
            ++lineNumber;
            // The start and end markers begin with "#", so the loop skips them together with
            // comments and blank lines.
            if (line.isEmpty() || line.startsWith("//") || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("let")) {
                String remainder = line.substring(3);
                // The value part cannot contain "=", since any extra "=" makes the split longer
                // than two.
                String[] splt = remainder.split("=");
                if (splt.length != 2) {
                    throw new InstructionException("expected id=rval, got: " + remainder, lineNumber);
                }
                String lval = splt[0].trim();
                String rval = splt[1].trim();
                Object value = parseValue(rval);
                variables.put(lval, value);
            } else if (line.startsWith("return")) {
                // The first return ends parsing and its value is the result; any later lines are
                // never examined.
                String remainder = line.substring(6);
                return parseValue(remainder);
            } else {
                throw new InstructionException("Unknown instruction: " + line, lineNumber);
            }
        }
        throw new InstructionException("No 'return' instruction found.", lineNumber);
    }

}
