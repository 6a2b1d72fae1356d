/*
 * Tests InstructionParser and MiValidator on mediation instruction text: a file opened by a #/mi/
 * line and closed by #/end, holding let assignments, $ references to variables, new Class(args)
 * expressions and one return. Rejected texts are checked for their exact message and for whether
 * they count as validation errors. A valid text must yield the returned provider tree, and that
 * waterfall is then loaded.
 */
package com.cyleno.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.cyleno.mediation.logic.BannerWaterfall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstructionParserTest {

  /** Parses text that must fail; returns the exception. */
  private static InstructionException reject(String text) {
    try {
      new InstructionParser().parse(text);
    } catch (InstructionException e) {
      return e;
    }
    fail("parsed: " + text);
    // Never reached, as fail throws; the method still needs a return value.
    return null;
  }

  @Test
  public void textWithoutTheMagicLinesFailsValidation() {
    MiValidator validator = new MiValidator(null);
    // the validator checks only the magic lines; the parser also wants three lines at least
    String[][] cases = {
        {"hello\nreturn new TestBannerProvider(false)\n#/end\n", "Not a Mediation instructions file.", "false"},
        {"#/mi/x\n#/end\n", "Not a Mediation instructions file.", "true"},
        {"#/mi/x\nreturn new TestBannerProvider(false)\n#/en\n", "No magic at end of file, line: 2", "false"},
    };
    // Each case holds the text, the message suffix and the validate result. In the second case
    // validate returns true, yet parse still raises a validation error.
    for (String[] c : cases) {
      assertEquals(Boolean.parseBoolean(c[2]), validator.validate(c[0]));
      InstructionException e = reject(c[0]);
      assertTrue(e.isValidationError());
      assertEquals("Error validating magic: " + c[1], e.getMessage());
    }
  }

  @Test
  public void unknownClassesAreReportedWithTheirLine() {
    InstructionException e = reject("#/mi/x\n// comment\nlet a = new NoSuchProvider(1)\nreturn $a\n#/end");
    assertFalse(e.isValidationError());
    assertEquals("Line: 3 Could not load class: NoSuchProvider reason: NoSuchProvider", e.getMessage());
    assertTrue(e.getCause() instanceof ClassNotFoundException);

    // a class that exists but is no ad provider is refused before it is made
    e = reject("#/mi/x\nreturn new java.util.ArrayList()\n#/end");
    // The not-a-provider error is wrapped in the class-loading message, so the line number appears
    // twice.
    assertEquals("Line: 2 Could not load class: java.util.ArrayList reason: "
        + "Line: 2 Class is not an ad provider: java.util.ArrayList", e.getMessage());
  }

  @Test
  public void syntaxErrorsNameTheLine() {
    // Messages name one-based lines. A missing return is reported at the #/end line, 3 here, and
    // in the first case the text after let keeps its leading space.
    String[][] cases = {
        {"#/mi/x\nlet a = b = c\nreturn $a\n#/end", "Line: 2 expected id=rval, got:  a = b = c"},
        {"#/mi/x\nlet a = TestBannerProvider\n#/end", "Line: 3 No 'return' instruction found."},
        {"#/mi/x\nshow $a\n#/end", "Line: 2 Unknown instruction: show $a"},
        {"#/mi/x\nreturn $a\n#/end", "Line: 2 Variable a used, but not defined."},
        {"#/mi/x\nreturn new TestBannerProvider\n#/end", "Line: 2 Expected '('"},
    };
    for (String[] c : cases) {
      InstructionException e = reject(c[0]);
      assertFalse(e.isValidationError());
      assertEquals(c[1], e.getMessage());
    }
  }

  @Test
  public void validInstructionsBuildTheReturnedProviderTree() throws Exception {
    String text = "#/mi/banner\n"
        + "# settings\n"
        + "let mediationAnalyticsSampling = 0.05\n"
        + "\n"
        + "let none = new TestBannerProvider(true)\n"
        + "let fill = new com.cyleno.mediation.TestBannerProvider(false)\n"
        + "return new BannerWaterfall($none, $fill)\n"
        + "#/end\n";
    assertTrue(new MiValidator(null).validate(text));
    InstructionParser parser = new InstructionParser();
    // Short and fully qualified class names both resolve: none uses the short form and fill the
    // package-qualified one.
    Object parsed = parser.parse(text);
    assertTrue(parsed instanceof BannerWaterfall);
    // A plain value is kept as the string "0.05", while a new expression stores the provider
    // object it built.
    assertEquals("0.05", parser.getVariables().get("mediationAnalyticsSampling"));
    assertTrue(parser.getVariables().get("fill") instanceof TestBannerProvider);

    // the waterfall holds the two providers in the written order: the first fails, the second fills
    final List<String> ev = new ArrayList<>();
    BannerWaterfall waterfall = (BannerWaterfall) parsed;
    waterfall.setListener(new AdListener() {
      public void onLoaded(String filledBy) { ev.add("loaded:" + filledBy); }
      public void onFailedToLoad(AdError error) { ev.add("failed:" + error); }
      public void onClicked() {}
      public void onDismissed() {}
    });
    waterfall.load(Robolectric.buildActivity(Activity.class).setup().get());
    // filledBy joins the waterfall's class name and the filler's class name with "::".
    assertEquals("[loaded:BannerWaterfall::TestBannerProvider]", ev.toString());
  }
}
